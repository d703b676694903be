/*
 * Shared constants and screen metrics for the game: menu and label text, the name-entry keyboard,
 * country names, built-in opponent tables for both events and long help texts, plus an image
 * loader that logs each attempt. Every field is public static and non-final, so any class may read
 * or reassign it.
 */
import javax.microedition.lcdui.Image;

public final class GameStrings{

	public static String titleText = "DeadeyeShooting";
	public static String airRifleName = "10m Air Rifile";
	public static String pistolName = "Rapid Fire Pistol";
	public static String quickPlayName = "Quick Play";
	public static String tournamentName = "Tournament";
	public static String enterNamePrompt = "ENTER YOUR NAME :";

	/**
	 * The four rows form a 7-column name-entry grid: A-G, H-M plus SPACE, N-T, and U-Z plus
	 * DELETE. Each of the 26 letters appears once, and the last column of the second and fourth
	 * rows holds commands.
	 */
	public static String letterRowA[] = {"A","B","C","D","E","F","G"};
	public static String letterRowB[] = {"H","I","J","K","L","M","SPACE"};
	public static String letterRowC[] = {"N","O","P","Q","R","S","T"};
	public static String letterRowD[] = {"U","V","W","X","Y","Z","DELETE"};

	public static String selectTeamPrompt = "SELECT YOUR TEAM :";

	/**
	 * Fifteen entries, indices 0 to 14; every value in the shooter flag arrays below falls in this
	 * range.
	 */
	public static String countryNames[] = {"Austria","China","Czech Republic","Finland","France","Germany","Hungary","India","Italy","Poland","Romania","Russia","Serbia","Ukraine","U.S.A"};
	public static String finalRoundLabel = "Final Round";
	public static String qualificationLabel = "Qualification Round ";
	public static String posLabel = "Pos";
	public static String countryLabel = "Country";
	public static String resultLabel = "Result";
	public static String nextLabel = "Next(#)";
	public static String chooseGameTitle = "Choose Game" ;
	public static String chooseModeTitle = "Choose Mode" ;

	/**
	 * Stay 0 until another class assigns them.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int centerX = 0;
	public static int centerY = 0;

	public static String backKey;
	public static String menuKey;
	/**
	 * Seven entries; the third has the same text as soundOnLabel.
	 */
	public static String menuItems[] = {"Start Game", "Instructions", "Sound On", "Top Score", "Global Scorecard", "About Harbor Games", "Exit"};
	public static String pauseItems[] = {"Continue", "New Game", "Main  Menu","Exit"};
	
	public static String backLabel = "Back(#)";
	public static String pauseLabel = "pause" ;
	public static String continueLabel = "Continue(*)";
	public static String submitLabel = "Submit(#)";
	public static String menuLabel = "Menu(*)";
	public static String yesLabel = "YES(#)";
	public static String noLabel = "NO(*)";
	public static String soundOnLabel = "Sound On";  
	public static String soundOffLabel = "Sound Off";
	public static String rankLabel = "Rank";
	public static String scoreLabel = "Score";
	public static String loadingLabel = "Loading...";

	public static String dbName = "DDBB";
	/**
	 * Nine entries; the rifle flag and score arrays are parallel to it by index, and the last slot
	 * is an empty name with 0 in each of those arrays.
	 */
	public static String rifleShooterNames[] = {"Abhinav Bindra","Qinan Zhu","Henri Hakkinen","A.G.Moldoveanu","K.Prikhodchenko","Peter Sidi","Stevan Pletikosic","Sergey Kruglov",""};
	public static int rifleShooterFlags[] = new int[]{7,1,3,10,11,6,12,11,0};
	public static int rifleFinalScores[] = new int[]{1045,1027,1014,1029,1034,1034,1027,1020,0};
	/**
	 * From rifleScoresB to rifleScoresH each entry grows by roughly a thousand per array; the
	 * first runs 1000, 1990, 2990, 3970, 4970, 5960, 7005.
	 */
	public static int rifleScoresB[] = new int[]{1000,1000,1000,990,990,980,1000,1000,0};
	public static int rifleScoresC[] = new int[]{1990,2000,2000,1980,1980,1970,1980,1990,0};
	public static int rifleScoresD[] = new int[]{2990,3000,2990,2970,2980,2970,2980,2970,0};
	public static int rifleScoresE[] = new int[]{3970,4000,3990,3970,3960,3960,3960,3950,0};
	public static int rifleScoresF[] = new int[]{4970,4990,4990,4970,4950,4950,4950,4950,0};
	public static int rifleScoresG[] = new int[]{5960,5970,5980,5960,5950,5950,5950,5950,0};
  	public static int rifleScoresH[] = new int[]{7005,6997,6994,6989,6984,6984,6977,6970,0};

	/**
	 * Seven entries laid out like the rifle tables: parallel flag and score arrays, with an empty
	 * last slot holding zeros.
	 */
	public static String pistolShooterNames[] = new String[]{"Oleksandr Petriv","Ralf Schumann","Christian Reitz","Leonid Yekimov","Keith Sanderson","Roman Bondaruk",""}; 	
	public static int pistolShooterFlags[] = new int[]{13,5,5,11,14,13,0};
	public static int pistolFinalScores[] = new int[]{2002,2005,2003,1972,1936,1947,0};
	/**
	 * pistolScoresA to pistolScoresG grow the same way; the first entry runs from 960 through 1950
	 * and 2890 up to 7802.
	 */
	public static int pistolScoresA[] = new int[]{960,970,970,990,970,960,0};
	public static int pistolScoresB[] = new int[]{1950,1960,1970,1940,1950,1900,0};
	public static int pistolScoresC[] = new int[]{2890,2880,2890,2910,2890,2860,0};
	public static int pistolScoresD[] = new int[]{3870,3870,3880,3900,3880,3860,0};
	public static int pistolScoresE[] = new int[]{4830,4840,4850,4860,4870,4830,0};
	public static int pistolScoresF[] = new int[]{5800,5790,5790,5810,5830,5800,0};
	public static int pistolScoresG[] = new int[]{7802,7795,7793,7782,7766,7747,0};


  public static String instructionsText = "Quick Play: Take on the Olympic greats at the Final Round of the 10m Air Rifle. This fast paced round tests your shooting skill to the max." +
									   "Tournament: Do you have nerves of steel and a rock steady trigger finger to last through 7 gruelling rounds on the way to winning an elusive gold? Enter the tournament and judge for yourself." +
									   "Controls: Use your mobile keypad (2,4,6,8) to move your gun sight and press joystick / 5 when you are ready to fire.";

 	public static String fuguAboutText = "Did you know that Fugu is a fatal delicacy? Now experience the same heart pounding but yet deliciously prepared menu of games @ www.harborgames.example." +
		" What r u waiting for? Get Hooked!";

	public static String scorecardNotice = "Retrieval of Global Scorecard depends on carrier network and handset compatibility.";
	public static String serverErrorText = "The score server cannot be reached.";
	public static String submitNotice = "Submit your score to compete with gamers all around the globe." +
		"(This feature will depend on carrier networks and handset compatibility.";


  /**
   * Counts every call, failed ones included, so the numbers in the log follow call order.
   */
  private static int imageLoadCount = 0;
	/**
	 * Returns null on any failure instead of throwing, so callers must check; a failing third call
	 * prints "3." and the path, then a tab and "load failed".
	 */
	public static Image loadImage(String path) {
		try {
			imageLoadCount++;
      Image image = Image.createImage(path);
      System.out.println(imageLoadCount + "." + path + "\t loaded");

      return image;
		}
		catch (Exception e) {
      		System.out.println(imageLoadCount + "." + path + "\t load failed");
      		return null;
		}
	}

}
