/*
 * Runs the game's front-end screens (loading, sound prompt, splash, main and pause menus, text
 * pages, high scores, mode and play-type choice, name and country entry, the round results table
 * and the submit prompt) on one full-screen canvas, with the int screenState choosing what paint
 * draws and how keyPressed reacts. Key handlers change screenState and the selection indices, and
 * the next paint draws the result. The loading bar, the loading transition and the game start
 * advance inside paint itself, so they move only while paint keeps being called. Images are loaded
 * into fields the first time a screen needs them and dropped by releaseLoadingImage and
 * releaseImages before heavier screens. Play itself happens on the ShootingCanvas kept in GMIDlet,
 * which this canvas creates, unpauses, resets and shows again, reading its finished flag and
 * clearing its targetScores.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screens are plain int codes, not separate displayables, so a new screen needs its own case in
 * paint and in every key branch that should react to it.
 */
public final class GameCanvas extends Canvas {
    /**
     * Starts at 1001, the loading screen. A value with no case in paint, such as 1013, draws
     * nothing.
     */
    public int screenState = 1001;
    /**
     * One field is shared by the loading, sound and splash pictures. Each of those screens loads
     * its image only when the field is null, so it must be released between screens or the
     * previous picture would be drawn again.
     */
    private Image loadingImage = null;
    /**
     * Selected main-menu row, from 0 to menuItems.length - 1. UP and DOWN wrap it, and the FIRE
     * handler maps 0 to 6 onto menu actions.
     */
    private int menuIndex;
    /**
     * Focus on the name-entry screen: 0 to 3 are the four letter rows, 4 is the country chooser
     * and 5 is the OK button. UP and DOWN clamp it to that range.
     */
    private int selectedSection;
    /**
     * Column inside a letter row. All four rows share it, so moving between rows keeps the column.
     * LEFT and RIGHT hold it between 0 and letterRowA.length - 1.
     */
    private int selectedColumn;
    /**
     * The results screen overwrites these four layout values with the chosen mode's numbers before
     * it draws, so the initial values here do not affect that table.
     */
    private int listOffsetAdjust = 0;
    private int listTop = -5;
    /**
     * The initializer reads listTop, declared just above, and GMIDlet.scoreFont, so that font must
     * exist before this canvas is constructed.
     */
    private int listY = listTop + GMIDlet.scoreFont.getLineHeight() + 6;
    private int rowHeight = 18;
    /**
     * Counts paints during the 1011 transition. In 1012 it acts as a one-shot flag, where 0 means
     * the game canvas has not been created yet.
     */
    private int frameCounter = 0;
    /**
     * Five stored high scores filled by loadTopScores. A zero is drawn as --- on the high-score
     * screen.
     */
    public int[] topScores;
    /**
     * Names parsed together with topScores. They stay as single-letter placeholders until
     * loadTopScores succeeds.
     */
    public String[] nameLabels;
    private Image arrowLeftImage;
    private Image arrowRightImage;
    public Image menuBackground;
    /**
     * Cleared whenever a round is restarted, abandoned or saved. Before saving, it is copied into
     * FontLarge.lastScore.
     */
    public int score;
    /**
     * Paint counter running from 0 to 2000 and then wrapping. Its only use is stepping the loading
     * bar on every other frame.
     */
    private int animTick = 0;
    /**
     * Loading-bar steps, 0 to 23. Also cleared when the game canvas is created.
     */
    private int loadingProgress = 0;
    /**
     * Selected pause-menu row, wrapped by UP and DOWN across pauseItems.
     */
    private int optionIndex = 0;
    private Image modeImageA;
    private Image modeImageB;
    /**
     * 0 for air rifle, 1 for pistol. It sets the number of rows and the layout of the results
     * table.
     */
    public int modeSelection;
    /**
     * 0 or 1. UP and DOWN toggle it on the play-type screen, and it decides only which option is
     * drawn on top there.
     */
    public int playTypeSelection;
    /**
     * Fifteen flag images indexed by flag id. Either the results screen or the name screen loads
     * them, and releaseImages does not drop them.
     */
    public Image[] flagImages;
    private Image okButton;
    /**
     * Country chosen on the name screen. It is an index into both flagImages and countryNames.
     * During table insertion it is swapped out together with the displaced entries.
     */
    public int playerFlagIndex;
    /**
     * These three fields are swap scratch for the sort and insertion loops in paint. Their values
     * mean nothing between frames.
     */
    private int tempScore;
    private String tempName;
    private int tempFlag;
    /**
     * scores, names and flagIds are parallel arrays: entry i is scores[i], names[i], flagIds[i],
     * and every swap moves all three together. They must hold at least 9 entries in air-rifle mode
     * and 7 in pistol mode.
     */
    public int[] scores;
    public String[] names;
    public int[] flagIds;
    /**
     * Chosen on the sound screen and toggled from the main menu. The main menu relabels item 2
     * from this flag on every paint.
     */
    public boolean soundOn = true;
    /**
     * True between a FIRE press and its release on a letter row. While true, the character cursor
     * is drawn red instead of green.
     */
    private boolean keyHeld;
    /**
     * Player's result in tenths, merged into the results table by paint. After merging it holds
     * the score pushed off the bottom of the table, which keeps later repaints from inserting it
     * again.
     */
    public int playerScore;
    /**
     * Name typed on the entry screen, capped at 8 characters by the FIRE handler. The results
     * table highlights every row whose name equals this text.
     */
    public StringBuffer nameBuffer = new StringBuffer();
    /**
     * Name inserted into the results table along with playerScore. After insertion it holds the
     * name of the displaced entry.
     */
    public String playerName = "";
    /**
     * Set to 1 when the main menu's top-score item is chosen and to 0 when a game is started from
     * the menu. When it is 1, the mode screens draw a back footer and let the right soft key leave
     * them, and FIRE on the play-type screen opens the high-score table instead of name entry.
     */
    private int returnToGame = 0;

    
	
    /**
     * Builds five zero scores with placeholder names, switches to full-screen mode so the fixed
     * 128x128 layout in paint owns the whole display, and loads the picture for the first state,
     * 1001.
     */
    public GameCanvas() {
    	topScores = new int[5];
    	nameLabels = new String []{
    			"A", "B", "C", "D", "E"	}; 
        setFullScreenMode(true);
        // Load loading screen image
        loadingImage = GameStrings.loadImage("/loading.png");
    }


    /**
     * Drops the shared screen image so the next screen's lazy load picks up its own picture.
     * System.gc only asks the VM to collect; it does not guarantee that memory is freed.
     */
    private void releaseLoadingImage() {
        if (loadingImage != null) {
            loadingImage = null;
            System.gc(); // Force garbage collection to free memory
        }
    }
    
    /**
     * Draws the background, loading it on first use, and then centres each item horizontally on a
     * 13-pixel pitch. Item i sits at yStart + 13 * i, so with yStart 30 item 6 lands at y 108.
     * Only the item whose index equals yOffset is drawn in titleFont.
     */
    private void drawMenu(Graphics g, String[] items, int yOffset, int yStart) {
        // Load menu background if not already loaded
        if (menuBackground == null) {
            // The main and pause menus reach the background through here, and the text screens
            // 1005 to 1008 then reuse it without loading it themselves.
            menuBackground = GameStrings.loadImage("/menu.png");
        }
        
        // Draw background
        g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
        
        // Draw menu items, the selected one in the title font
        int lineHeight = 13;
        for (int i = 0; i < items.length; i++) {
            int yPos = yStart + (i * lineHeight);
            if (i == yOffset) {
            	GMIDlet.titleFont.drawText(g, items[i], GameStrings.centerX, yPos, Graphics.HCENTER | Graphics.VCENTER);
            } else {
            	GMIDlet.textFont.drawText(g, items[i], GameStrings.centerX, yPos, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }
    
    /**
     * Nulls the menu, arrow, OK and mode images so each screen that needs them reloads them later.
     * flagImages and loadingImage are left as they are. Called on every frame of the 1011
     * transition and when resuming from pause.
     */
    private void releaseImages() {
        // Release all loaded images
        if (menuBackground != null) {
            menuBackground = null;
        }
        if (arrowLeftImage != null) {
            arrowLeftImage = null;
        }
        if (arrowRightImage != null) {
            arrowRightImage = null;
        }
        if (okButton != null) {
            okButton = null;
        }
        if (modeImageA != null) {
            modeImageA = null;
        }
        if (modeImageB != null) {
            modeImageB = null;
        }
        System.gc(); // Force garbage collection to free memory
    }
    
    /**
     * Public and static, it uses no canvas state beyond the shared fonts and sizes. It paints a
     * black strip one titleFont line high across the bottom of the screen and right-aligns the
     * back label inside it.
     */
    public static void drawFooter(Graphics g) {
    	g.setColor(0x000000);
        // The strip height follows titleFont's line height, so the label drawn at screenHeight - 1
        // with BOTTOM anchoring sits inside it.
        g.fillRect(0,GameStrings.screenHeight - GMIDlet.titleFont.getLineHeight(), GameStrings.screenWidth, GMIDlet.titleFont.getLineHeight());

		GMIDlet.titleFont.drawText(g, GameStrings.backLabel, GameStrings.screenWidth, GameStrings.screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Fixes the layout size, advances animTick and draws the screen chosen by screenState. Several
     * states also change state here: the loading screen moves to 1002 after its bar fills, 1011
     * moves to 1012 after 20 paints, and 1012 creates and shows the game canvas.
     */
    public final void paint(Graphics g) {
        // Initialize screen dimensions
        GameStrings.screenWidth = 128;
        // The size is set on every paint instead of read from the canvas, so every coordinate
        // below assumes 128x128 with its centre at (64, 64).
        GameStrings.screenHeight = 128;
        GameStrings.centerX = GameStrings.screenWidth / 2;
        GameStrings.centerY = GameStrings.screenHeight / 2;
        
        // Set clip to ensure drawing stays within screen bounds
        g.setClip(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
        
        // Update animation tick
        if (animTick < 2000) {
            // Counts paints for the loading bar's parity test.
            animTick++;
        } else {
            // Wraps after 2000 so the counter stays bounded. 2000 and the 0 that follows are both
            // even, so the wrap gives one extra loading step.
            animTick = 0;
        }
        
        switch (screenState) {
            case 1001: // Loading screen
                // Draw white background
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
                
                // Draw loading image centered
                g.drawImage(loadingImage, GameStrings.centerX, GameStrings.centerY, Graphics.HCENTER | Graphics.VCENTER);
                
                
                
                // Update loading progress
                if (animTick % 2 == 0) {
                    // Progress rises on every second paint. It must reach 23 to pass the test
                    // below, which takes about 46 paints.
                    loadingProgress++;
                }
                
                // After loading animation completes, move to sound setting screen
                if (loadingProgress > 22) {
                    // Progress is reset and the picture released before switching, so state 1002
                    // finds loadingImage null and loads its own image.
                    loadingProgress = 0;
                    releaseLoadingImage();
                    screenState = 1002;
                }
                else
                {
                	
                    // Draw loading bar border
                    g.setColor(0x000000);
                    // The bar is drawn only in this else branch because the other branch has just
                    // nulled loadingImage, whose width is read here. The border starts at the
                    // image's left edge; drawRect with width 111 covers 112 pixels, leaving an
                    // interior 110 pixels wide.
                    g.drawRect(GameStrings.centerX - loadingImage.getWidth()/2, GameStrings.screenHeight - 10, 112 - 1, 9 - 1);
                    
                    // Draw loading bar fill
                    g.setColor(0xFF0000);
                    // The fill grows 5 pixels per step. The largest value drawn, 22, gives 110
                    // pixels, which exactly fills the border's interior.
                    g.fillRect(GameStrings.centerX - loadingImage.getWidth()/2 + 1, GameStrings.screenHeight - 10 + 1, loadingProgress * 5, 7);
                    
                    
                }
                break;
                
            case 1002: // Sound setting screen
            	g.setColor(255, 255, 255);
                g.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
                
                // The loading screen released the field just before this state, so sound.png is
                // loaded on the first paint here and reused afterwards.
                if (loadingImage == null) {
                    loadingImage = GameStrings.loadImage("/sound.png");
                }
                // Center the sound image
                g.drawImage(loadingImage, GameStrings.centerX, GameStrings.centerY, Graphics.HCENTER | Graphics.VCENTER);
                
               
                
                // Draw key bindings
                g.setColor(0x000000);
                // The soft-key branches of keyPressed act on these two labels: the left key turns
                // sound on, the right key turns it off.
                g.fillRect(0,GameStrings.screenHeight - GMIDlet.titleFont.getLineHeight(), GameStrings.screenWidth, GMIDlet.titleFont.getLineHeight());

                GMIDlet.titleFont.drawText(g, "Yes(*)", 1, GameStrings.screenHeight - 1, Graphics.LEFT | Graphics.BOTTOM);
                GMIDlet.titleFont.drawText(g, "No(#)", GameStrings.screenWidth, GameStrings.screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);
                break;
                
            case 1003: // Splash screen
                // Load splash image
                if (loadingImage == null) {
                    // The sound screen released loadingImage before switching, so the splash
                    // picture loads once here. FIRE releases it again before the main menu.
                    loadingImage = GameStrings.loadImage("/intro.png");
                }
                // Draw splash image at top-left
                g.drawImage(loadingImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                
               
                break;
                
            case 1004: // Main menu
                if (soundOn) {
                	// Item 2 is rewritten on every paint so its label follows soundOn right after
                	// a toggle. This changes the shared GameStrings.menuItems array.
                	GameStrings.menuItems[2] = GameStrings.soundOnLabel;
                } else {
                	GameStrings.menuItems[2] = GameStrings.soundOffLabel;
                }
                drawMenu(g,GameStrings.menuItems, menuIndex, 30);
                break;
                
            case 1005: // Instructions
            	// This screen does not load menuBackground; it must already be set by the main
            	// menu's drawMenu. UP and DOWN change PagedText.currentPage to turn the
            	// instruction pages.
            	g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
            	GMIDlet.titleFont.drawText(g, "INSTRUCTIONS", GameStrings.centerX, 10, Graphics.HCENTER | Graphics.VCENTER);
            	PagedText.drawPage(g, GameStrings.instructionsText, 18, 7, 12, 100,GMIDlet.titleFont, Graphics.LEFT | Graphics.TOP, 0xffffff);
            	drawFooter(g);
                break;
                
            case 1006: // High scores
            {
                g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                
                // Draw title
                GMIDlet.titleFont.drawText(g, "TOP SCORE", GameStrings.centerX, 15, Graphics.HCENTER | Graphics.VCENTER);
                
                // Draw score table background
                int tableX = GameStrings.centerX;
                // Six 13-pixel bands alternate between two greys from y 30 to 108, 120 pixels wide
                // and centred on x 64. Band 0 holds the headers and bands 1 to 5 hold the five
                // ranks.
                int tableY = 30;
                int tableWidth = 60 << 1;
                int rowHeight = 13;
                // Each pass paints one dark and one light band, so three passes give the six
                // bands.
                for (int row = 0; row < 3; row++) {
                    g.setColor(0x3E3E3E);
                    g.fillRect(tableX - tableWidth/2, tableY + row * (rowHeight << 1), tableWidth, rowHeight);
                    g.setColor(0x2A2A2A);
                    g.fillRect(tableX - tableWidth/2, tableY + rowHeight + row * (rowHeight << 1), tableWidth, rowHeight);
                }
                
                // Draw vertical divider
                g.setColor(0xFFFFFF);
                // The divider runs the full table height, 6 × 13 = 78 pixels, and splits the rank
                // and score columns at x 64.
                g.fillRect(tableX, tableY, 1, rowHeight * 6);
                
                // Draw headers
                GMIDlet.titleFont.drawText(g, GameStrings.rankLabel, tableX - 30, tableY + 6, Graphics.HCENTER | Graphics.VCENTER);
                GMIDlet.titleFont.drawText(g, GameStrings.scoreLabel, tableX + 30, tableY + 6, Graphics.HCENTER | Graphics.VCENTER);
                
                // Draw high scores
                for (int rank = 0; rank < 5; rank++) {
                    // A stored zero is shown as ---. This screen shows whatever loadTopScores last
                    // put in topScores, and reaching it from the main menu does not reload them.
                    String scoreText = topScores[rank] == 0 ? "---" : String.valueOf(topScores[rank]);
                    String rankText = String.valueOf(rank + 1);
                    // Text y is the centre of band rank + 1. For rank 0 it is 30 + 13 + 13 - 7 =
                    // 49, inside the band spanning 43 to 56. Rank 4 gives 101, inside 95 to 108.
                    GMIDlet.titleFont.drawText(g, rankText, tableX - 30, tableY + rowHeight + (rowHeight * (rank + 1)) - 7, Graphics.HCENTER | Graphics.VCENTER);
                    GMIDlet.titleFont.drawText(g, scoreText, tableX + 30, tableY + rowHeight + (rowHeight * (rank + 1)) - 7, Graphics.HCENTER | Graphics.VCENTER);
                }
                
                // Draw footer text
                drawFooter(g);
                break;
            }
            
            case 1007: // Scorecard
            	g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                
                // Draw title
                GMIDlet.titleFont.drawText(g, "GLOBAL SCORECARD", GameStrings.centerX, 15, Graphics.HCENTER | Graphics.VCENTER);
                // UP and DOWN page through the notice, as on the other text screens.
                PagedText.drawPage(g, GameStrings.scorecardNotice, 40, 12, 10, 100,GMIDlet.titleFont,Graphics.LEFT | Graphics.TOP, 0xffffff);

	            // The footer is drawn here rather than by drawFooter because it needs a second
	            // label. The left soft key opens the scorecard canvas and the right soft key
	            // returns to the main menu.
	            g.setColor(0x000000);
	            g.fillRect(0,GameStrings.screenHeight - GMIDlet.titleFont.getLineHeight(), GameStrings.screenWidth, GMIDlet.titleFont.getLineHeight());

                // Draw footer text
    			GMIDlet.titleFont.drawText(g, GameStrings.continueLabel, 1, GameStrings.screenHeight - 1, Graphics.LEFT | Graphics.BOTTOM);
                GMIDlet.titleFont.drawText(g, GameStrings.backLabel, GameStrings.screenWidth, GameStrings.screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);
                break;
                
            case 1008: // About screen
            	g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
            	GMIDlet.titleFont.drawText(g, "ABOUT FUGU", GameStrings.centerX, 15, Graphics.HCENTER | Graphics.VCENTER);

            	// Same paging as the instructions. The right soft key returns to the main menu
            	// through drawFooter's back label.
            	PagedText.drawPage(g, GameStrings.fuguAboutText, 33, 6, 10, 100, GMIDlet.titleFont, Graphics.LEFT | Graphics.TOP, 0xffffff);

            	drawFooter(g);
                break;
                
            case 1009: // Pause menu
            	// The pause list starts lower, at y 46, than the main menu's 30.
            	drawMenu(g, GameStrings.pauseItems, optionIndex, 46);
                break;
                
            case 1010: // Game mode selection

                // Load menu background if not already loaded
                if (menuBackground == null) {
                    // Every image this screen uses is loaded here when missing, because it is
                    // reached both from the main menu and from the pause menu's restart.
                    menuBackground = GameStrings.loadImage("/menu.png");
                }

                // Load mode images if not already loaded
                if (modeImageA == null) {
                    modeImageA = GameStrings.loadImage("/btn_mode.png");
                }
                if (modeImageB == null) {
                    modeImageB = GameStrings.loadImage("/btn_mode2.png");
                }

                // Draw background
                g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);


                // Draw title
                GMIDlet.titleFont.drawText(g, GameStrings.chooseGameTitle, GameStrings.centerX, 15, Graphics.HCENTER | Graphics.TOP);
                
                // Draw the two mode options and their names, the selected one on top
                switch (modeSelection) {
                    case 0: // Air Rifle Challenge
                        // Draw first option (top) and second option (bottom)
                        g.drawImage(modeImageA, GameStrings.centerX, GameStrings.centerY - 3 - modeImageA.getHeight() + 25, Graphics.HCENTER | Graphics.VCENTER);
                        g.drawImage(modeImageB, GameStrings.centerX, GameStrings.centerY + 3 + 25, Graphics.HCENTER | Graphics.VCENTER);

                        // The selected mode's name is drawn in scoreFont and the other in
                        // labelFont, each 2 pixels above its slot's centre.
                        GMIDlet.scoreFont.drawText(g, GameStrings.airRifleName, GameStrings.centerX + 8, GameStrings.centerY - 3 - modeImageA.getHeight() + 25 - 2,Graphics.HCENTER | Graphics.VCENTER);
                        GMIDlet.labelFont.drawText(g, GameStrings.pistolName, GameStrings.centerX + 12, GameStrings.centerY + 3 + 25 - 2,Graphics.HCENTER | Graphics.VCENTER);


                        break;

                    case 1: // Pistol Challenge
                    	// Draw first option (top) and second option (bottom)
                        g.drawImage(modeImageB, GameStrings.centerX, GameStrings.centerY - 3 - modeImageA.getHeight() + 25, Graphics.HCENTER | Graphics.VCENTER);
                        g.drawImage(modeImageA, GameStrings.centerX, GameStrings.centerY + 3 + 25, Graphics.HCENTER | Graphics.VCENTER);

                        GMIDlet.labelFont.drawText(g, GameStrings.airRifleName, GameStrings.centerX + 8, GameStrings.centerY - 3 - modeImageA.getHeight() + 25 - 2,Graphics.HCENTER | Graphics.VCENTER);
                        GMIDlet.scoreFont.drawText(g, GameStrings.pistolName, GameStrings.centerX + 12, GameStrings.centerY + 3 + 25 - 2,Graphics.HCENTER | Graphics.VCENTER);
                        break;

                }

                // The back footer appears only when returnToGame is 1, matching the right soft
                // key, which leaves this screen for the main menu only in that case.
                if (returnToGame == 1) {
		               drawFooter(g);
                }
                break;
                
            case 1011: // Transition screen 1
                // Draw black background
                g.setColor(0x000000);
                // Both transition screens paint the same black loading message. This one spends
                // its frames freeing memory before the game canvas is built.
                g.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
                
                // Draw loading text
                GMIDlet.titleFont.drawText(g, GameStrings.loadingLabel, GameStrings.centerX,  GameStrings.centerY,  Graphics.HCENTER | Graphics.VCENTER);
                
                // Release resources during transition
                if (frameCounter < 20) {
                    // releaseImages runs on each of the first 20 paints. frameCounter must be 0 on
                    // entry, which the OK button handler ensures.
                    frameCounter++;
                    releaseImages();
                }
                // After transition completes, move to game screen
                else {
                    // frameCounter is reset so that 1012 sees 0 and creates the game exactly once.
                    frameCounter = 0;
                    screenState = 1012;
                }
                break;
                
            case 1012: // Transition screen 2
                // Draw black background
                g.setColor(0x000000);
                g.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
                
                // Draw loading text
                GMIDlet.titleFont.drawText(g, GameStrings.loadingLabel, GameStrings.centerX,  GameStrings.centerY,   Graphics.HCENTER | Graphics.VCENTER);
                
                // Initialize game when transition begins
                if (frameCounter == 0) {
                    // Runs once per entry: it builds a new ShootingCanvas, clears loadingProgress,
                    // unpauses the game and makes it the current display.
                    GMIDlet.shootingCanvas = new ShootingCanvas();
                    loadingProgress = 0;
                    GMIDlet.shootingCanvas.paused = false;
                    GMIDlet.display.setCurrent(GMIDlet.shootingCanvas);
                    // Setting frameCounter to 1 stops later paints of this state from creating a
                    // second game. It stays 1 until the OK handler sets it back to 0.
                    frameCounter = 1;
                }
                break;
                
            case 1014: // Score table screen
            	// Clean up game canvas if it's finished
                if (GMIDlet.shootingCanvas.finished) {
                	GMIDlet.shootingCanvas.releaseImages();
                }
            	
                if (menuBackground == null) {
                    menuBackground = GameStrings.loadImage("/menu.png");
                }
                // Loading order fixes which flag id maps to which image. This list must keep the
                // same order as the copy on the name-entry screen and as GameStrings.countryNames,
                // since flagIds and playerFlagIndex index it.
                if (flagImages == null) {
                    flagImages = new Image[15];
                    flagImages[0] = GameStrings.loadImage("/small_flags/austria.png");
                    flagImages[1] = GameStrings.loadImage("/small_flags/china.png");
                    flagImages[2] = GameStrings.loadImage("/small_flags/czech.png");
                    flagImages[3] = GameStrings.loadImage("/small_flags/finland.png");
                    flagImages[4] = GameStrings.loadImage("/small_flags/france.png");
                    flagImages[5] = GameStrings.loadImage("/small_flags/germany.png");
                    flagImages[6] = GameStrings.loadImage("/small_flags/hungary.png");
                    flagImages[7] = GameStrings.loadImage("/small_flags/india.png");
                    flagImages[8] = GameStrings.loadImage("/small_flags/italy.png");
                    flagImages[9] = GameStrings.loadImage("/small_flags/poland.png");
                    flagImages[10] = GameStrings.loadImage("/small_flags/romania.png");
                    flagImages[11] = GameStrings.loadImage("/small_flags/russia.png");
                    flagImages[12] = GameStrings.loadImage("/small_flags/serbia.png");
                    flagImages[13] = GameStrings.loadImage("/small_flags/ukraine.png");
                    flagImages[14] = GameStrings.loadImage("/small_flags/us.png");
                }
                
                // Any modeSelection other than 0 or 1 leaves scoreCount at 0, so no rows are
                // sorted or drawn, and the layout fields keep their previous values.
                int scoreCount = 0;
                int playerOffset = 0;
                switch (modeSelection) {
                    case 0: // Air Rifle Challenge
                        // Air rifle shows 9 rows of 11 pixels directly under the header, with
                        // listOffsetAdjust moving the text 3 pixels up.
                        scoreCount = 9;
                        playerOffset = 0;
                        listOffsetAdjust = -3;
                    	rowHeight = 11;
                    	listTop = 0;
                        listY = listTop + GMIDlet.scoreFont.getLineHeight() + 2;
                        
                        break;
                    case 1: // Pistol Challenge
                    	// Pistol shows 7 rows of 12 pixels with a wider gap under the header.
                    	// playerOffset 1 removes one band from each stripe loop.
                    	listOffsetAdjust = 0;
                    	listTop = 5;
                        listY = listTop + GMIDlet.scoreFont.getLineHeight() + 6;
                        rowHeight = 12;
                        scoreCount = 7;
                        playerOffset = 1;
                        
                        break;
                }
                // Draw background
                g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                
                // Draw table headers
                GMIDlet.scoreFont.drawText(g, GameStrings.posLabel, 15, listTop, Graphics.LEFT | Graphics.TOP); // POS
                GMIDlet.scoreFont.drawText(g, GameStrings.countryLabel, 40, listTop, Graphics.LEFT | Graphics.TOP); // COUNTRY
                GMIDlet.scoreFont.drawText(g, GameStrings.resultLabel, 90, listTop, Graphics.LEFT | Graphics.TOP); // RESULT
                
                // With playerOffset 0 this draws 5 dark bands and the next loop 4 light ones, 9 in
                // total. With playerOffset 1 it is 4 and 3, giving 7. Either way the band count
                // matches scoreCount.
                for (int i = 0; i < 5 - playerOffset; i++) {
                    // Draw alternating row backgrounds
                    g.setColor(0x3E3E3E);
                    // `i * rowHeight << 1` groups as (i * rowHeight) * 2, so dark bands fall on
                    // even row slots and light bands on the odd slots one rowHeight lower.
                    g.fillRect(GameStrings.centerX - 60, listY + (i * rowHeight << 1), 120, rowHeight);
                } 
                
                for (int i = 0; i < 4 - playerOffset; i++) {
                    // Draw alternating row backgrounds
                    g.setColor(0x2A2A2A);
                    g.fillRect(GameStrings.centerX - 60, listY + rowHeight + (i * rowHeight << 1), 120, rowHeight);
                } 
                
                // Sort scores in descending order
                for (int i = 0; i < scoreCount; i++) {
                    // Descending bubble sort over the first scoreCount entries, moving score, name
                    // and flag together. It runs on every paint, but once the entries are sorted
                    // it makes no swaps.
                    for (int j = 0; j < scoreCount - 1 - i; j++) {
                        if (scores[j] < scores[j + 1]) {
                            // Swap scores
                            tempScore = scores[j];
                            tempName = names[j];
                            tempFlag = flagIds[j];
                            scores[j] = scores[j + 1];
                            names[j] = names[j + 1];
                            flagIds[j] = flagIds[j + 1];
                            scores[j + 1] = tempScore;
                            names[j + 1] = tempName;
                            flagIds[j + 1] = tempFlag;
                        }
                    }
                }
                
                // Insert the player's entry, carrying each displaced entry further down
                for (int i = 0; i < scoreCount; i++) {
                    // The strict > keeps the player below an equal existing score. Trace: scores
                    // 9, 7, 5 and a player score of 8. At i = 1, 8 replaces 7 and 7 is carried on;
                    // at i = 2, 7 replaces 5 and 5 is carried. The table becomes 9, 8, 7 and
                    // playerScore becomes 5, so the lowest entry drops out and later paints insert
                    // nothing.
                    if (playerScore > scores[i]) {
                        tempScore = scores[i];
                        tempName = names[i];
                        tempFlag = flagIds[i];
                        scores[i] = playerScore;
                        names[i] = playerName;
                        flagIds[i] = playerFlagIndex;
                        playerScore = tempScore;
                        playerName = tempName;
                        playerFlagIndex = tempFlag;
                    }
                }
                
                // Draw scores, highlighting the player's own entry
                for (int i = 0; i < scoreCount; i++) {
                    // A row uses labelFont when its name equals the typed nameBuffer text, so
                    // every entry with that same name is highlighted.
                    if (nameBuffer.toString().equals(names[i]))
                    {
                    	// Draw rank
                    	GMIDlet.labelFont.drawText(g,String.valueOf(i + 1), 20, listY + (i * rowHeight) + 3 + listOffsetAdjust, Graphics.LEFT | Graphics.TOP);
                                		
                    	// Draw flag
                    	g.drawImage(flagImages[flagIds[i]], 50, listY + (i * rowHeight) + 4+ listOffsetAdjust, Graphics.LEFT | Graphics.TOP);
                                				
                    	// Draw score
                    	String scoreString = formatScore(scores[i]);
                    	// The score is drawn one pixel lower than the rank, at x 90 under the
                    	// RESULT header, formatted in tenths by formatScore.
                    	GMIDlet.labelFont.drawText(g,scoreString, 90, listY + (i * rowHeight) + 4 + listOffsetAdjust, Graphics.LEFT | Graphics.TOP);

                    } else{                    	
                        // Draw rank
                    	GMIDlet.scoreFont.drawText(g,String.valueOf(i + 1), 20, listY + (i * rowHeight) + 3+ listOffsetAdjust, Graphics.LEFT | Graphics.TOP);
                                		
                    	// Draw flag
                    	g.drawImage(flagImages[flagIds[i]], 50, listY + (i * rowHeight) + 4+ listOffsetAdjust, Graphics.LEFT | Graphics.TOP);
                                				
                    	// Draw score
                    	String scoreString = formatScore(scores[i]);
                    	GMIDlet.scoreFont.drawText(g,scoreString, 90, listY + (i * rowHeight) + 4 + listOffsetAdjust, Graphics.LEFT | Graphics.TOP);
                    }
                }
                
                // A finished round offers menu on the left soft key and submit on the right.
                // Otherwise only next is shown, and the right soft key starts the next round.
                if (GMIDlet.shootingCanvas.finished) {
	                GMIDlet.titleFont.drawText(g, GameStrings.menuLabel, 0, GameStrings.screenHeight - 1, Graphics.LEFT | Graphics.BOTTOM);
	                GMIDlet.titleFont.drawText(g, GameStrings.submitLabel, GameStrings.screenWidth, GameStrings.screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);
                }
                else
                {
                	 GMIDlet.titleFont.drawText(g, GameStrings.nextLabel, GameStrings.screenWidth, GameStrings.screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);

                }
                break;
                
            case 1015: // Score submission confirmation
            	// The screen is cleared to black before the background and the paged submit notice
            	// are drawn.
            	g.setColor(0x000000);
    
            	g.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
            	
            	if (menuBackground == null) {
                    menuBackground = GameStrings.loadImage("/menu.png");
                }
            	// Draw background
                g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                // UP and DOWN page through this notice, like the other text screens.
                PagedText.drawPage(g, GameStrings.submitNotice, 23, 4, 15, 100, GMIDlet.titleFont,Graphics.LEFT | Graphics.TOP, 0xffffff);
                
	            g.setColor(0x000000);
	            g.fillRect(0,GameStrings.screenHeight - GMIDlet.titleFont.getLineHeight(), GameStrings.screenWidth, GMIDlet.titleFont.getLineHeight());
                // The left soft key means no and returns to the main menu. The right soft key
                // means yes and shows the submit canvas.
                GMIDlet.titleFont.drawText(g, GameStrings.noLabel, 1, GameStrings.screenHeight - 1, Graphics.LEFT | Graphics.BOTTOM);

                GMIDlet.titleFont.drawText(g, GameStrings.yesLabel, GameStrings.screenWidth, GameStrings.screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);

                
                break;
                
            // The only way into this state is FIRE on the mode screen, so this screen relies on
            // menuBackground and modeImageA/B loaded there and does not load them itself.
            case 1016: // Play type selection
                // Draw background

                g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                
                // Draw title
                 GMIDlet.titleFont.drawText(g, GameStrings.chooseModeTitle,  GameStrings.centerX, 15, Graphics.HCENTER | Graphics.TOP);
                
                // Draw the two options, the selected one on top
                switch (playTypeSelection) {
                    case 0: // Quick play
                        // Draw first option (top) and second option (bottom)
                        g.drawImage(modeImageA, GameStrings.centerX, GameStrings.centerY - 3 - modeImageA.getHeight() + 25, Graphics.HCENTER | Graphics.VCENTER);
                        g.drawImage(modeImageB, GameStrings.centerX, GameStrings.centerY + 3 + 25, Graphics.HCENTER | Graphics.VCENTER);
                        
                        break;

                    case 1: // Tournament
                    	// Draw first option (top) and second option (bottom)
                        g.drawImage(modeImageB, GameStrings.centerX, GameStrings.centerY - 3 - modeImageA.getHeight() + 25, Graphics.HCENTER | Graphics.VCENTER);
                        g.drawImage(modeImageA, GameStrings.centerX, GameStrings.centerY + 3 + 25, Graphics.HCENTER | Graphics.VCENTER);
                        
                        break;

                }
                
                // The footer and the right soft key are tied to returnToGame == 1, as on the mode
                // screen.
                if (returnToGame == 1) {
					drawFooter(g);
	            
                }
                // Draw option names
                switch (playTypeSelection) {
	                case 0: // Quick play
	                	// The selected option's name is drawn in scoreFont and the other in
	                	// labelFont, 5 pixels right of centre.
	                	GMIDlet.scoreFont.drawText(g, GameStrings.quickPlayName, GameStrings.centerX + 5, GameStrings.centerY - 3 - modeImageA.getHeight() + 25 - 2,Graphics.HCENTER | Graphics.VCENTER);
                        GMIDlet.labelFont.drawText(g, GameStrings.tournamentName, GameStrings.centerX + 5, GameStrings.centerY + 3 + 25 - 2,Graphics.HCENTER | Graphics.VCENTER);
                                                
		                        break;
		
		                    case 1: // Tournament
		                    	GMIDlet.labelFont.drawText(g, GameStrings.quickPlayName, GameStrings.centerX + 5, GameStrings.centerY - 3 - modeImageA.getHeight() + 25 - 2,Graphics.HCENTER | Graphics.VCENTER);
		                    	GMIDlet.scoreFont.drawText(g, GameStrings.tournamentName, GameStrings.centerX + 5, GameStrings.centerY + 3 + 25 - 2,Graphics.HCENTER | Graphics.VCENTER);
		                                        break;
	
	                }
                    
                break;
                
            case 1017: // Name input
            	// iX is reused as the column counter by all four character-row loops below.
            	int iX = 0;
            	
                // Draw background
                g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                
                // Load resources if not already loaded
                if (flagImages == null) {
                    // Same flag list and order as on the results screen, whichever of the two
                    // screens is painted first.
                    flagImages = new Image[15];
                    flagImages[0] = GameStrings.loadImage("/small_flags/austria.png");
                    flagImages[1] = GameStrings.loadImage("/small_flags/china.png");
                    flagImages[2] = GameStrings.loadImage("/small_flags/czech.png");
                    flagImages[3] = GameStrings.loadImage("/small_flags/finland.png");
                    flagImages[4] = GameStrings.loadImage("/small_flags/france.png");
                    flagImages[5] = GameStrings.loadImage("/small_flags/germany.png");
                    flagImages[6] = GameStrings.loadImage("/small_flags/hungary.png");
                    flagImages[7] = GameStrings.loadImage("/small_flags/india.png");
                    flagImages[8] = GameStrings.loadImage("/small_flags/italy.png");
                    flagImages[9] = GameStrings.loadImage("/small_flags/poland.png");
                    flagImages[10] = GameStrings.loadImage("/small_flags/romania.png");
                    flagImages[11] = GameStrings.loadImage("/small_flags/russia.png");
                    flagImages[12] = GameStrings.loadImage("/small_flags/serbia.png");
                    flagImages[13] = GameStrings.loadImage("/small_flags/ukraine.png");
                    flagImages[14] = GameStrings.loadImage("/small_flags/us.png");
                }
                
                // The arrows and the OK button are loaded only here and are dropped by
                // releaseImages during the transition to the game.
                if (arrowLeftImage == null) {
                    arrowLeftImage = GameStrings.loadImage("/arrl.png");
                }
                
                if (arrowRightImage == null) {
                    arrowRightImage = GameStrings.loadImage("/arrr.png");
                }
                
                if (okButton == null) {
                    okButton = GameStrings.loadImage("/btn_ok.png");
                }
                
                // Draw name prompt
                GMIDlet.scoreFont.drawText(g, GameStrings.enterNamePrompt, 8, 1, Graphics.LEFT | Graphics.TOP);
               
                // The name box outline is green while focus is on a letter row (sections 0 to 3)
                // and white otherwise.
                if (selectedSection == 0 || selectedSection == 1 || selectedSection == 2 || selectedSection == 3) {
                    g.setColor(0x00FF00);
                }
                else
                	{
                    g.setColor(0xFFFFFF);
                	}
                // Draw name box
                g.drawLine(8, 1 + GMIDlet.scoreFont.getLineHeight() + 1, GameStrings.screenWidth - 8, 1 + GMIDlet.scoreFont.getLineHeight() + 1);
                g.drawLine(8, 1 + (GMIDlet.scoreFont.getLineHeight() + 1) * 2, GameStrings.screenWidth - 8, 1 + (GMIDlet.scoreFont.getLineHeight() + 1) * 2);
                g.drawLine(8, 1 + GMIDlet.scoreFont.getLineHeight() + 1, 8, 1 + (GMIDlet.scoreFont.getLineHeight() + 1) * 2);
                g.drawLine(GameStrings.screenWidth - 8, 1 + GMIDlet.scoreFont.getLineHeight() + 1, GameStrings.screenWidth - 8, 1 + (GMIDlet.scoreFont.getLineHeight() + 1) * 2);

                // Draw entered name
                GMIDlet.scoreFont.drawText(g, String.valueOf(nameBuffer), 12, 1 + GMIDlet.scoreFont.getLineHeight() + 1 + 2, Graphics.LEFT | Graphics.TOP);
                                
                // Draw first character row
                for (iX = 0; iX < GameStrings.letterRowA.length; iX++) {
                	
                	// Row k (A = 0 up to D = 3) sits at y = 1 + (k + 2)L + k + 3, one character
                	// every 9 pixels from x 8. With L = 10 the rows fall at y 24, 35, 46 and 57.
                	GMIDlet.scoreFont.drawText(g, GameStrings.letterRowA[iX],  8 + (iX * 9) , 1 + (GMIDlet.scoreFont.getLineHeight() * 2) + 3, Graphics.LEFT | Graphics.TOP);                      
                }
                
                                
                // Draw second character row
                for (iX = 0; iX < GameStrings.letterRowB.length; iX++) {

                	GMIDlet.scoreFont.drawText(g, GameStrings.letterRowB[iX],  8 + (iX * 9) , 1 + (GMIDlet.scoreFont.getLineHeight() * 3) + 4, Graphics.LEFT | Graphics.TOP);                	                                     
                }
                
                // Draw third character row
                for (iX = 0; iX < GameStrings.letterRowC.length; iX++) {

                	GMIDlet.scoreFont.drawText(g, GameStrings.letterRowC[iX],  8 + (iX * 9) , 1 + (GMIDlet.scoreFont.getLineHeight() * 4) + 5, Graphics.LEFT | Graphics.TOP);                    
            	       	                
                }
                
                // Draw fourth character row
                for (iX = 0; iX < GameStrings.letterRowD.length; iX++) { 
                	GMIDlet.scoreFont.drawText(g, GameStrings.letterRowD[iX],  8 + (iX * 9) , 1 + (GMIDlet.scoreFont.getLineHeight() * 5) + 6, Graphics.LEFT | Graphics.TOP);                    
                }
                
                // Choose selection highlight colour
                if (selectedSection == 0 || selectedSection == 1 || selectedSection == 2 || selectedSection == 3) {
                    // FIRE on a letter row sets keyHeld and keyReleased clears it, so the cursor
                    // turns red for as long as the key is down.
                    if (keyHeld) {
                        g.setColor(0xFF0000); // Red when key is held
                    } else {
                        g.setColor(0x00FF00); // Green for selection
                    }
                }
                                
                // Draw selection highlight
                switch (selectedSection) {
                    case 0: // First row
                       
                        // The cursor box starts 2 pixels left of the glyph and 1 pixel above its
                        // row, textWidth + 4 wide and L + 4 tall. selectedColumn must be a valid
                        // index into the row being drawn.
                        g.drawRect(8 + (9 * selectedColumn) - 2, 1 + (GMIDlet.scoreFont.getLineHeight() * 2) + 3 - 1, GMIDlet.scoreFont.textWidth(GameStrings.letterRowA[selectedColumn]) + 2 * 2, GMIDlet.scoreFont.getLineHeight() + 4);
                        break;
                                        
                    case 1: // Second row

                        g.drawRect(8 + (9 * selectedColumn) - 2, 1 + (GMIDlet.scoreFont.getLineHeight() * 3) + 4 - 1, GMIDlet.scoreFont.textWidth(GameStrings.letterRowB[selectedColumn]) + 2 * 2, GMIDlet.scoreFont.getLineHeight() + 4);
                        break;
                                        
                    case 2: // Third row

                        g.drawRect(8 + (9 * selectedColumn) - 2, 1 + (GMIDlet.scoreFont.getLineHeight() * 4) + 5 - 1, GMIDlet.scoreFont.textWidth(GameStrings.letterRowC[selectedColumn]) + 2 * 2, GMIDlet.scoreFont.getLineHeight() + 4);
                        break;
                                        
                    case 3: // Fourth row

                        g.drawRect(8 + (9 * selectedColumn) - 2, 1 + (GMIDlet.scoreFont.getLineHeight() * 5) + 6 - 1, GMIDlet.scoreFont.textWidth(GameStrings.letterRowD[selectedColumn]) + 2 * 2, GMIDlet.scoreFont.getLineHeight() + 4);
                        break;
                                        
                    
                }
                
                // Draw country selection
                GMIDlet.scoreFont.drawText(g, GameStrings.selectTeamPrompt, 8, 1 + (GMIDlet.scoreFont.getLineHeight() * 6) + 7, Graphics.LEFT | Graphics.TOP);
                
                // Draw country selection box
                if (selectedSection == 4) {
                    // The country box outline is green only while section 4 has focus.
                    g.setColor(0x00FF00);
                } else {
                    g.setColor(0xFFFFFF);
                }
                
                // With L as the line height, the country box spans y = 7L + 9 to 8L + 10. The
                // arrow images sit just outside its left and right edges, centred on it
                // vertically. countryNames and flagImages are read with the same playerFlagIndex,
                // so their orders must match.
                g.drawLine(8, 1 + GMIDlet.scoreFont.getLineHeight() * 7 + 8, GameStrings.screenWidth - 8, 1 + GMIDlet.scoreFont.getLineHeight() * 7 + 8);
                g.drawLine(8, 1 + GMIDlet.scoreFont.getLineHeight() * 8 + 9, GameStrings.screenWidth - 8, 1 + GMIDlet.scoreFont.getLineHeight() * 8 + 9);
                g.drawLine(8, 1 + GMIDlet.scoreFont.getLineHeight() * 7 + 8, 8, 1 + GMIDlet.scoreFont.getLineHeight() * 8 + 9);
                g.drawLine(GameStrings.screenWidth - 8, 1 + GMIDlet.scoreFont.getLineHeight() * 7 + 8, GameStrings.screenWidth - 8, 1 + GMIDlet.scoreFont.getLineHeight() * 8 + 9);
                
                                
                // Draw left arrow
                g.drawImage(arrowLeftImage, 8 - arrowLeftImage.getWidth() - 2, 1 + (GMIDlet.scoreFont.getLineHeight() * 8) + 9 - (GMIDlet.scoreFont.getLineHeight() + 1)/2 - arrowLeftImage.getHeight()/2, Graphics.LEFT | Graphics.TOP);
                
                // Draw right arrow
                g.drawImage(arrowRightImage, GameStrings.screenWidth - 8 + 2, 1 + (GMIDlet.scoreFont.getLineHeight() * 8) + 9 - (GMIDlet.scoreFont.getLineHeight() + 1)/2 - arrowRightImage.getHeight()/2, Graphics.LEFT | Graphics.TOP);
                
                                
                // Draw country name
                GMIDlet.scoreFont.drawText(g, GameStrings.countryNames[playerFlagIndex], 10, 1 + (GMIDlet.scoreFont.getLineHeight() + 1)/2 + (GMIDlet.scoreFont.getLineHeight() * 7) + 8 - GMIDlet.scoreFont.getLineHeight()/2, Graphics.LEFT | Graphics.TOP);
                
                // Draw country flag
                 g.drawImage(flagImages[playerFlagIndex], GameStrings.screenWidth - 8 - flagImages[playerFlagIndex].getWidth() - 2, 1 + (GMIDlet.scoreFont.getLineHeight() + 1)/2 +(GMIDlet.scoreFont.getLineHeight() * 7) + 8 - flagImages[playerFlagIndex].getHeight()/2 + 1, Graphics.LEFT | Graphics.TOP);
                
                                
                // Draw OK button
                               g.drawImage(okButton, GameStrings.centerX, 1 + (GMIDlet.scoreFont.getLineHeight() * 9) + 10 - 9, Graphics.HCENTER | Graphics.TOP);
                
                                
                // Draw OK button selection
                if (selectedSection == 5) {
                    g.setColor(0x00FF00);
                    // Width and height are reduced by 1 because drawRect covers one pixel more
                    // than its arguments, so the outline traces exactly the button's edges.
                    g.drawRect(GameStrings.centerX - okButton.getWidth()/2, 1 + (GMIDlet.scoreFont.getLineHeight() * 9) + 10 - 9, okButton.getWidth() - 1, okButton.getHeight() - 1);
                }
                break;
                
            default:
                // Default case - do nothing
                break;
        }
    }
    
    // Helper method to format score
   
    
    public static String formatScore(int score) {
        // The score is treated as tenths. 1035 splits into 103 and 5 and gives "103.5"; 90 gives
        // "9.0".
        int integerPart = score / 10;
        int decimalPart = score - (integerPart * 10);

        return new StringBuffer()
                .append(integerPart)
                .append(".")
                .append(decimalPart)
                .toString();
    }
    
    /**
     * Keys change state only; nothing here calls repaint, so the change shows on the next paint.
     */
    protected final void keyPressed(int keyCode) {
        // Number keys keep their raw codes and every other key is translated with getGameAction.
        // MIDP digit codes (48 to 57) never equal the game-action constants, so 5 and FIRE share a
        // branch, as do 2 with UP, 8 with DOWN, 4 with LEFT and 6 with RIGHT.
        int gameAction = (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) ? keyCode : getGameAction(keyCode);
        
        switch (gameAction) {
            case Canvas.FIRE:
            case Canvas.KEY_NUM5:
                // Handle fire/confirm key
                switch (screenState) {
                    // FIRE on the splash frees the intro picture before the main menu loads its
                    // own background.
                    case 1003: // Splash screen
                    	releaseLoadingImage();
                        screenState = 1004;
                        break;
                        
                    case 1004: // Main menu
                        // Handle menu selection
                        switch (menuIndex) {
                            case 0: // Mode selection
                            	// Starting a game from the menu clears returnToGame, so the mode
                            	// screens hide the back footer and the play-type screen leads on
                            	// to name entry.
                            	returnToGame = 0;
                                screenState = 1010;
                                break;
                            case 1: // Instructions
                                screenState = 1005;
                                break;
                            case 2: // Sound toggle
                            	// Only the flag is flipped here; the next paint of the main menu
                            	// changes item 2's label.
                            	if (soundOn) {
                                    soundOn = false;
                                } else {
                                    soundOn = true;
                                }                                
                                break;
                            case 3: // Top Score
                            	// Opens the high-score table without calling loadTopScores, so it
                            	// shows whatever was last loaded.
                            	returnToGame = 1;
                                screenState = 1006;
                                break;
                            case 4: // Scorecard
                                screenState = 1007;
                                break;
                            case 5: // About
                                screenState = 1008;
                                break;
                            case 6: // Quit
                            	// Cancels the timer and ends the MIDlet.
                            	exitGame();
                                break;
                        }
                        
                        break;
                        
                    case 1009: // Pause menu
                        switch (optionIndex) {
                            case 0: // Resume
                            	// The menu images are freed before the game is shown again, and
                            	// drawMenu reloads the background the next time a menu is painted.
                            	releaseImages();
                                GMIDlet.shootingCanvas.paused = false;
                                GMIDlet.display.setCurrent(GMIDlet.shootingCanvas);
                                break;
                            case 1: // Restart
                                // Restart clears the score, resets and unloads the game, unpauses
                                // it and clears every targetScores entry. It then returns to mode
                                // selection, where FIRE leads through play type and name entry to
                                // a new ShootingCanvas.
                                score = 0;     
                                GMIDlet.shootingCanvas.resetGame();
                                GMIDlet.shootingCanvas.releaseImages();
                                
                                GMIDlet.shootingCanvas.paused = false;
                                screenState = 1010;
                                for (int i = 0; i < GMIDlet.shootingCanvas.targetScores.length; i++) {
                                    GMIDlet.shootingCanvas.targetScores[i] = 0;
                                }
                               
                                break;
                            case 2: // Main Menu
                                // Abandoning to the main menu resets and unloads the game but,
                                // unlike restart, leaves targetScores as they are.
                                score = 0;
                            	GMIDlet.shootingCanvas.resetGame();
                                GMIDlet.shootingCanvas.releaseImages();
                                
                                GMIDlet.shootingCanvas.paused = false;
                                screenState = 1004;
                                break;
                            case 3: // Exit Game
                            	// The game is unpaused before exitGame ends the MIDlet.
                            	GMIDlet.shootingCanvas.paused = false;
                            	exitGame();
                                break;
                        }
                        
                        break;
                        
                    case 1010: // Mode selection screen
                        screenState = 1016;
                        break;
                        
                        
                    case 1016:
                    	// Refreshes topScores, nameLabels and the two key labels from storage
                    	// before either destination.
                    	loadTopScores();
                    
                    	// With returnToGame 0 the flow continues to name entry; with 1 it shows
                    	// the high-score table instead.
                    	if (returnToGame == 0)
                    	{
                            screenState = 1017;
                    	}
                    	else
                    	{                    		
                    		screenState = 1006;
                    	}
                    	
                        break;
                        
                        
                        
                    case 1017:
                        switch (selectedSection) {
                            case 0: // First character row
                                // Each letter row sets keyHeld and appends at most one character,
                                // and the buffer is capped at 8. At 8 characters FIRE only
                                // recolours the cursor.
                                keyHeld = true;
                                if (selectedColumn < GameStrings.letterRowA.length && nameBuffer.length() < 8) {
                                    String selectedChar = GameStrings.letterRowA[selectedColumn];
                                    nameBuffer.append(selectedChar);
                                }
                                break;
                            case 1: // Second character row, last column is space
                                keyHeld = true;
                                // In this row the last column, letterRowA.length - 1, appends a
                                // space. Every other column appends letterRowB's character.
                                if (selectedColumn < GameStrings.letterRowA.length - 1) {
                                    if (nameBuffer.length() < 8) {
                                        String selectedChar = GameStrings.letterRowB[selectedColumn];
                                        nameBuffer.append(selectedChar);
                                    }
                                } else {
                                    // Handle spacebar
                                    if (nameBuffer.length() < 8) {
                                        nameBuffer.append(" ");
                                    }
                                }
                                break;
                            case 2: // Third character row
                                keyHeld = true;
                                // Appends the character from letterRowC at the current column,
                                // within the same 8-character cap.
                                if (selectedColumn < GameStrings.letterRowA.length) {
                                    if (nameBuffer.length() < 8) {
                                        String selectedChar = GameStrings.letterRowC[selectedColumn];
                                        nameBuffer.append(selectedChar);
                                    }
                                }
                                break;
                            case 3: // Fourth character row, last column deletes
                                // In the fourth row the last column removes the final character.
                                // On an empty buffer it does nothing.
                                if (selectedColumn < GameStrings.letterRowB.length - 1) {
                					// Add selected character to name buffer if not full
                                    if (nameBuffer.length() < 8) {
                                        String selectedChar = GameStrings.letterRowD[selectedColumn];
                                        nameBuffer.append(selectedChar);
                                    }
                                } else {
                                    // Backspace functionality
                                    if (nameBuffer.length() != 0) {
                                        nameBuffer.deleteCharAt(nameBuffer.length() - 1);
                                    }
                                }
                                keyHeld = true;
                                break;
                            case 4: // Country selection - just used for navigation with LEFT/RIGHT
                                // Nothing to do with FIRE key here
                                break;
                            // frameCounter must be reset because state 1012 left it at 1, and the
                            // 1011 transition counts up from it.
                            case 5: // OK button
                                // Reset frame counter for transition
                                frameCounter = 0;
                                
                                // Go to loading transition screen
                                screenState = 1011;
                                break;
                        }
                        
                        break;
                }
                break;
                
            case Canvas.UP:
            case Canvas.KEY_NUM2:
                // Handle UP key (navigate menu)
                switch (screenState) {
                
                    
                    // UP on the first item wraps to the last one, and DOWN on the last wraps to
                    // the first.
                    case 1004: // Main menu
                        // Move selection up (with wrap-around)
                        menuIndex = (menuIndex > 0) ? (menuIndex - 1) : (GameStrings.menuItems.length - 1);
                        break;

                    // currentPage is a static field of PagedText shared by all four text screens.
                    // This handler only moves it by one.
                    case 1005:
                    case 1007:
                    case 1008:
                    case 1015:
                    	// Prev page
                    	PagedText.currentPage--;
                    	break;
                        
                    // Wraps the same way as the main menu, but over pauseItems.
                    case 1009: // Pause menu
                        // Move selection up (with wrap-around)
                        optionIndex = (optionIndex > 0) ? (optionIndex - 1) : (GameStrings.pauseItems.length - 1);
                        break;
                        
                    // The two mode choices do not wrap; UP at 0 stays at 0.
                    case 1010: // Mode selection screen
                        // Move selection up
                        if (modeSelection == 1) {
                            modeSelection = 0;
                        }
                        break;
                        
                        
                    case 1016:
                       if (playTypeSelection == 1) {
                                playTypeSelection = 0;
                            
                        }
                                        
                        
                        break;
                        
                        
                    case 1017: // Name input
                        // Focus stops at section 0 at the top.
                        if (selectedSection > 0) {
                            selectedSection--;
                        } else {
                            selectedSection = 0;
                        }
                        break;
                }
                break;
                
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
                // Handle DOWN key (navigate menu)
                switch (screenState) {
                    // At the last item DOWN wraps back to 0.
                    case 1004: // Main menu
                        // Move selection down (with wrap-around)
                        menuIndex = (menuIndex < GameStrings.menuItems.length - 1) ? (menuIndex + 1) : 0;                      
                        break;

                    case 1005:
                    case 1007:
                    case 1008:
                    case 1015:
                    	// Next page
                    	PagedText.currentPage++;
                    	break;
                        
                    case 1009: // Pause menu
                        // Move selection down (with wrap-around)
                        optionIndex = (optionIndex < GameStrings.pauseItems.length - 1) ? (optionIndex + 1) : 0;
                        break;
                        
                    case 1010: // Mode selection screen
                        // Move selection down

                        if (modeSelection == 0) {
                            modeSelection = 1;
                        }

                        break;
                        
                    case 1016:
                  
                        // Move selection down

                         if (playTypeSelection == 0) {
                                 playTypeSelection = 1;
                             
                         }

                         break;
                                         

                    case 1017: // Name input
                        // Focus stops at the OK button, section 5.
                        if (selectedSection < 5) {
                            selectedSection++;
                        } else {
                            selectedSection = 5;
                        }
                        break;
                }
                break;
                
            case Canvas.LEFT:
            case Canvas.KEY_NUM4:
                // Handle LEFT key (navigate menu)
                switch (screenState) {
                    case 1017: // Name input
                        switch (selectedSection) {
                            // In the four letter rows LEFT stops at column 0 with no wrap.
                            case 0: // Character rows
                            case 1:
                            case 2:
                            case 3:
                                // Move selection left (with fixed limit)
                                if (selectedColumn > 0) {
                                    selectedColumn--;
                                } else {
                                    return;
                                }
                                break;
                            // The country choice wraps: LEFT from 0 jumps to the last index,
                            // countryNames.length - 1.
                            case 4: // Country selection
                                // Move selection left (with wrap-around)
                                if (playerFlagIndex > 0) {
                                    playerFlagIndex--;
                                } else {
                                    playerFlagIndex = GameStrings.countryNames.length - 1;
                                }
                                break;
                        }
                        break;
                }
                break;
                
            case Canvas.RIGHT:
            case Canvas.KEY_NUM6:
                // Handle RIGHT key (navigate menu)
                switch (screenState) {
                    case 1017: // Name input
                        switch (selectedSection) {
                            // All four rows share the same right limit, letterRowA.length - 1,
                            // with no wrap.
                            case 0: // Character rows
                            case 1:
                            case 2:
                            case 3:
                                // Move selection right (with fixed limit)
								if (selectedColumn < GameStrings.letterRowA.length - 1) {
                                    selectedColumn++;
                                } else {
                                    return;
                                }
                                break;
                            // The country choice wraps: RIGHT from the last index returns to 0.
                            case 4: // Country selection
                                // Move selection right (with wrap-around)
                                if (playerFlagIndex < GameStrings.countryNames.length - 1) {
                                    playerFlagIndex++;
                                } else {
                                    playerFlagIndex = 0;
                                }
                                break;
                        }
                        break;
                }
                break;
                
            // The raw keyCode is tested here, not the game action, so this branch sees only keys
            // whose game action matched none of the cases above. The left and right soft-key code
            // sets share no value, so at most one of the two blocks below acts on each press.
            default:
                // Left soft key
                if (keyCode == 21 || keyCode == -21 || keyCode == KEY_STAR || keyCode == -6) {
                    switch (screenState) {
                    // The left key is the Yes label: sound on, the picture is freed and the splash
                    // follows.
                    case 1002: // Sound on
                        releaseLoadingImage();
                        soundOn = true;
                        screenState = 1003;
                        break;
                        
                    case 1007: // Scorecard
                        // The scorecard canvas is created on first use and then reused.
                        if (GMIDlet.scorecardCanvas == null) {
                            GMIDlet.scorecardCanvas = new GameState();
                        }
                        GMIDlet.display.setCurrent(GMIDlet.scorecardCanvas);
                        break;
                        
                    case 1014:
                        // Saving from the left key happens only after a finished round. Otherwise
                        // the key does nothing here, matching the footer, which draws the menu
                        // label only for a finished round.
                        if (GMIDlet.shootingCanvas.finished)
                        {
                            // The score is copied into FontLarge.lastScore before saveScore runs.
                            // Then it is cleared along with every per-target score, and the main
                            // menu is shown.
                            FontLarge.lastScore = score;
                            GMIDlet.submitCanvas.saveScore();
                            score = 0;
                            for (int i = 0; i < GMIDlet.shootingCanvas.targetScores.length; i++) {
                                GMIDlet.shootingCanvas.targetScores[i] = 0;
                            }
                            screenState = 1004;
                        }
                        break;
                        
                    case 1015:
                        screenState = 1004;
                        break;
                    }
	            }
                // Right soft key
                if (keyCode == 22 || keyCode == -22 || keyCode == KEY_POUND || keyCode == -7) {
                    // Close functionality based on current screen
                    switch (screenState) {
                    
                    // The right key is the No label: sound off, then on to the splash, like the
                    // left key.
                    case 1002: // Sound off
                    	
                        	releaseLoadingImage();
                            soundOn = false;
                            screenState = 1003;
                        break;
                        
                    case 1005: // Instructions
                    case 1007:
                    case 1008: // About                            	
                        screenState = 1004;                                    
                        break;
                        
                    case 1010: // Mode selection
                        // The mode screen is left only when returnToGame is 1, the same condition
                        // that shows its back footer.
                        if (returnToGame == 1)
                        	screenState = 1004;
                         // Return to main menu
                        break;
                        
                    case 1014:
                    	// A finished round is saved as with the left key, but the flow goes to the
                    	// submit prompt, and the game's shot counters are also zeroed.
                    	if (GMIDlet.shootingCanvas.finished)
                		{
	                		FontLarge.lastScore = score;
	                		GMIDlet.submitCanvas.saveScore();
	                		score = 0;
                        
	                		for (int i = 0; i < GMIDlet.shootingCanvas.targetScores.length; i++) {
	                            GMIDlet.shootingCanvas.targetScores[i] = 0;
	                        }
	                         
	                    	
	                    	screenState = 1015;                   	
	                    	GMIDlet.shootingCanvas.shotCount = 0;
	                         GMIDlet.shootingCanvas.shotIndex = 0;
                		}
                		else
                		{
                			// Return to the game
                            GMIDlet.shootingCanvas.resetRound();
                            // For an unfinished round the right key starts the next round:
                            // resetRound, unpause, clear the target scores and show the game
                            // again.
                            GMIDlet.shootingCanvas.paused = false;
                            for (int i = 0; i < GMIDlet.shootingCanvas.targetScores.length; i++) {
                                GMIDlet.shootingCanvas.targetScores[i] = 0;
                            }
                            GMIDlet.display.setCurrent(GMIDlet.shootingCanvas);
                		}
                        
                        
                        break;
                        
                    case 1015: 
                    	// Shows the submit canvas but leaves screenState at 1015, so coming back
                    	// to this canvas shows the prompt again.
                    	GMIDlet.display.setCurrent(GMIDlet.submitCanvas);
                        break;
                        
                    case 1016: // Continue
                    
                    	// Only the assignment depends on returnToGame; the break after it runs in
                    	// either case.
                    	if (returnToGame == 1)
                        	screenState = 1010;
                        	break;
                        
                    case 1006: // Top score                                    
                        // Back from the high-score table to the main menu.
                        screenState = 1004;
                        break;
                            
                    }
                }                
                
                break;
        }
    }
    

    public final void keyReleased(int keyCode) {
        // Uses the same key mapping as keyPressed.
        int gameAction = (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) ? keyCode : getGameAction(keyCode);
        
        switch (gameAction) {
            case Canvas.FIRE:
            case Canvas.KEY_NUM5:
                // Handle fire/confirm key released
                switch (screenState) {                                
                    case 1017: // Name input
                        switch (selectedSection) {
                            case 0: // First character row
                            case 1: // Second character row
                            case 2: // Third character row
                            case 3: // Fourth character row
                                // keyHeld is cleared only if focus is still on a letter row when
                                // the key is released.
                                keyHeld = false;
                                break;
                        }
                        break;
                }
                break;
        }
    }

    // Canvas callback when the application is shown
    protected final void showNotify() {
    }

    // Canvas callback when the application is hidden
    protected final void hideNotify() {
    }

    // put the loaded scores in their respective positions
	
    public final void loadTopScores(){

    	// Reads the stored record into FontLarge.savedData, then splits it into names, scores and
    	// the two key labels.
    	FontLarge.loadData();
    	
        // A null or empty record leaves every array and label as it was.
        if (FontLarge.savedData != null && !FontLarge.savedData.equals(""))
        {
        	try {
        		// The record reads
        		// name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%backKey&menuKey$.
        		// Each field lies between the first occurrences of its two delimiters, so
        		// "AB@120/..." gives the name AB and the score 120.
        		nameLabels[0] = FontLarge.savedData.substring(0, FontLarge.savedData.indexOf('@')); 
    			topScores[0] = Integer.parseInt(FontLarge.savedData.substring(FontLarge.savedData.indexOf('@') + 1, FontLarge.savedData.indexOf('/')));
    			
    			nameLabels[1] = FontLarge.savedData.substring(FontLarge.savedData.indexOf('/') + 1, FontLarge.savedData.indexOf('*'));
    			topScores[1] = Integer.parseInt(FontLarge.savedData.substring(FontLarge.savedData.indexOf('*') + 1, FontLarge.savedData.indexOf('~')));
    			
    			nameLabels[2] =FontLarge.savedData.substring(FontLarge.savedData.indexOf('~') + 1, FontLarge.savedData.indexOf('^'));
    			topScores[2] = Integer.parseInt(FontLarge.savedData.substring(FontLarge.savedData.indexOf('^') + 1, FontLarge.savedData.indexOf('(')));
    			
    			nameLabels[3] = FontLarge.savedData.substring(FontLarge.savedData.indexOf('(') + 1, FontLarge.savedData.indexOf(')')); 
    			topScores[3] = Integer.parseInt(FontLarge.savedData.substring(FontLarge.savedData.indexOf(')') + 1, FontLarge.savedData.indexOf('!')));
    			
    			nameLabels[4] = FontLarge.savedData.substring(FontLarge.savedData.indexOf('!') + 1, FontLarge.savedData.indexOf('#'));
    			topScores[4] = Integer.parseInt(FontLarge.savedData.substring(FontLarge.savedData.indexOf('#') + 1, FontLarge.savedData.indexOf('%')));
        		
        		// The last two fields replace the shared backKey and menuKey strings in
        		// GameStrings.
        		GameStrings.backKey = FontLarge.savedData.substring(FontLarge.savedData.indexOf('%') + 1, FontLarge.savedData.indexOf('&'));
                GameStrings.menuKey = FontLarge.savedData.substring(FontLarge.savedData.indexOf('&') + 1, FontLarge.savedData.indexOf('$'));
    			
			} catch (Exception e) {
				// A missing delimiter or a non-numeric score throws inside the try. Fields
				// assigned before the failure keep their new values and the rest keep their old
				// ones.
				e.printStackTrace();
			}
        }
        
        
    }
    
    /**
     * Cancels and clears the game timer if one is set, then calls destroyApp before
     * notifyDestroyed, because the MIDP application manager does not call destroyApp after
     * notifyDestroyed.
     */
    private static void exitGame() {
        if (GMIDlet.gameTimer != null) {
            GMIDlet.gameTimer.cancel();
            GMIDlet.gameTimer = null;
        }
        GMIDlet.instance.destroyApp(true);
        GMIDlet.instance.notifyDestroyed();
    }

}
