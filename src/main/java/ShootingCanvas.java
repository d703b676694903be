/*
 * Runs the in-play screen of a shooting game in two modes chosen on the menu canvas. Mode 0 has
 * one fixed target, a shot pose and a zoomed map of where the shot landed. Mode 1 scrolls a row of
 * 10 or 20 targets past a wobbling cursor. Each paint call is also the game tick: it slides the
 * logo, then drawShooting moves targets and aim, drawMap times the map and drawPanel slides the
 * score panel, whose end runs updateSlide's round check. Key handlers only set flags and record
 * shots through computeScore, which adds to the menu canvas's running score. The logo and the
 * panel share slideY and slideState, so resetSlide must run before each new slide, and when a
 * round or the game ends showResults hands the score tables to the menu canvas.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen MIDP canvas; keyPressed and the static showResults reach the running instance
 * through GMIDlet.shootingCanvas, so that field must hold this canvas.
 */
public final class ShootingCanvas extends Canvas
{
    /**
     * Set by the pause keys, the menu key and hideNotify. While true, the slides, scrolling, aim
     * movement, wobble, marker drift and map timer all stop, but paint still redraws the frozen
     * scene.
     */
    public boolean paused;
    private int frameCounter;
    /**
     * Radius in pixels of the circle the aim offset may wander in: 46 in mode 0, 45 in mode 1.
     * Outside it drawShooting pulls the aim back and keyPressed ignores direction keys.
     */
    private int aimRadius;
    /**
     * Holds 1 when hideNotify paused the game itself and 0 when the game was already paused;
     * showNotify resumes only in the first case.
     */
    private int pausedOnHide;
    /**
     * Plain 17 or 33 until resetGame converts it to FontSmall fixed-point; drawMap divides it by
     * 10 to get the map's shift per pixel of aim.
     */
    private int mapScale;
    /**
     * Scores in tenths of a point, so 104 means 10.4: per shot slot in mode 0, in firing order in
     * mode 1.
     */
    private int[] shotScores;
    /**
     * Mode 1 score per target index; 0 marks a target not yet scored, which drawShooting uses to
     * decide whether it may be shot, and drawPanel lists mode 1 scores from here.
     */
    public int[] targetScores;
    /**
     * Aim offset of each mode 1 shot at the moment it was fired, indexed by shotCount; allocated
     * only in mode 1.
     */
    private int[] hitOffsetsX;
    private int[] hitOffsetsY;
    /**
     * Read by resetSlide as both the start and the end limit of the logo slide, so the logo rises
     * from and returns to just below the screen.
     */
    private int logoHeight;
    /**
     * End limit of the panel slide.
     */
    private int panelHeight;
    /**
     * Set once the last round ends; keyPressed then ignores all keys.
     */
    public boolean finished;
    /**
     * Distance in pixels from the cursor to the centre of the target just shot, set in keyPressed
     * for computeScore to use.
     */
    private int hitDistance;
    /**
     * Number of mode 1 shots so far, used as the next index into hitOffsetsX, hitOffsetsY,
     * shotScores and hitDrift.
     */
    public int shotCount;
    /**
     * Extra x shift of each hit marker, grown 2 px per frame; 20 entries cover the largest number
     * of shots in any mode.
     */
    private int[] hitDrift;
    /**
     * Round number from 1; play type 1 increments it at the end of each round, and showResults and
     * the logo label read it.
     */
    private int round;
    private int lastScore;
    /**
     * In mode 0, the number of shots taken and the slot the next score goes into; in mode 1, the
     * index of the target last scored.
     */
    public int shotIndex;
    /**
     * How far the mode 1 target row has moved right, growing 2 px per unpaused frame.
     */
    private int scrollX;
    /**
     * Highest target index drawn so far; drawShooting raises it as each new target enters.
     */
    private int lastTargetIndex;
    /**
     * Horizontal gap in pixels between neighbouring mode 1 targets.
     */
    private int targetGap;
    private int drawnTargetIndex;
    /**
     * 0-based index of the target last found under the cursor.
     */
    private int hoveredTarget;
    /**
     * Index of the target last shot; that target cannot become shootable again until another is
     * shot. It starts at 1.
     */
    private int lastShotTarget;
    /**
     * Vertical offset shared by the logo and the panel, both drawn bottom-anchored at screenHeight
     * + slideY. A value equal to the image height puts the image just below the screen, and -2
     * shows it fully.
     */
    private int slideY;
    /**
     * 0 while rising and then holding, 1 while descending, 2 when done until the next resetSlide.
     */
    private int slideState;
    /**
     * Frames spent holding at the top.
     */
    private int slideWait;
    /**
     * False while the logo slides and true once it has gone; enables drawShooting and the aim and
     * fire keys.
     */
    private boolean aiming;
    /**
     * Mode 0 only: true from firing until the panel has slid away, blocking aim movement and
     * another shot.
     */
    private boolean shotFired;
    /**
     * Frames the mode 0 map has been shown.
     */
    private int mapTimer;
    /**
     * Set on firing in mode 0 so drawMap shows the map until mapTimer runs out.
     */
    private boolean showMap;
    /**
     * While set, drawPanel slides the panel and paint does not draw the logo.
     */
    private boolean showPanel;
    /**
     * Frames since the wobble last picked a direction.
     */
    private int driftTimer;
    /**
     * Wobble direction from 0 to 3: left, up, right, down.
     */
    private int driftDirection;
    /**
     * Held-direction flags set by keyPressed and cleared by keyReleased or a shot; drawShooting
     * moves the aim 1 px per frame for each flag that is set.
     */
    private boolean moveUp;
    private boolean moveDown;
    private boolean moveLeft;
    private boolean moveRight;
    /**
     * X of each mode 1 target centre relative to scrollX, filled by loadImages.
     */
    private int[] targetOffsets;
    /**
     * Row centre used by the hit test, matching the y the targets are drawn at.
     */
    private int targetRowY;
    private Image background;
    private Image logo;
    private Image shooter;
    private Image cursor;
    /**
     * Aim offset from the screen centre in pixels, moved by keys and by the wobble.
     */
    private int aimX;
    private int aimY;
    private Image target;
    private Image panelBackground;
    private Image[] digits;
    private Image dot;
    /**
     * 1-based index of the target under the cursor, 0 until one has been hovered.
     */
    private int aimedTarget;
    /**
     * True while the hovered target may be shot, meaning it is not lastShotTarget and has no score
     * yet.
     */
    private boolean newTargetAimed;
    private Image[] shooterFrames;
    /**
     * Index into shooterFrames or handFrames: 1 right after a shot, set back to 0 by drawMap.
     */
    private int shotFrame;
    private Image mapBorder;
    private Image mapImage;
    private Image mapSpot;
    private Image[] handFrames;
    private Image shooterShooting;
    private Random random;

    /**
     * Loads images before resetGame because resetGame reaches resetSlide, which reads the logo and
     * panel heights. Both steps read modeSelection and playTypeSelection from GMIDlet.menuCanvas,
     * so those must be set before the canvas is built. The aim radius and map scale given here are
     * the mode 0 values that resetGame assigns again.
     */
    public ShootingCanvas()
    {
        this.aimRadius = 46;
        this.pausedOnHide = 0;
        this.mapScale = 17;
        this.hitDrift = new int[20];
        this.round = 1;
        this.targetGap = 20;
        this.lastShotTarget = 1;
        // Mode 1 targets and cursor are drawn with the same 20 px lift, so this row centre lines
        // up with the hit test.
        this.targetRowY = GameStrings.centerY - 20;
        super.setFullScreenMode(true);
        loadImages();
        this.random = new Random();
        resetGame();
        GMIDlet.instance.initSound();
    }

    /**
     * Loads the digit and dot images that drawPanel uses in every mode, then the set for the
     * current mode. Mode 0 gets two shooter frames and three map images. Mode 1 gets the target
     * offsets, two hand frames and a shooting figure, plus either a panel background and 20 target
     * slots for play type 0 or another background and 10 slots for play type 1.
     */
    private void loadImages()
    {
        this.digits = new Image[10];
        for (int i = 0; i < this.digits.length; i++)
        {
            // Digit images are /panel/0.png to /panel/9.png, so digits[n] draws the numeral n.
            this.digits[i] = GameStrings.loadImage
                (new StringBuffer("/panel/").append(i).append(".png").toString());
        }
        this.dot = GameStrings.loadImage("/panel/dot.png");
        switch (GMIDlet.menuCanvas.modeSelection)
        {
        case 0:
            this.background = GameStrings.loadImage("/bg1.png");
            this.logo = GameStrings.loadImage("/logo1.png");
            this.shooter = GameStrings.loadImage("/man1.png");
            this.cursor = GameStrings.loadImage("/cursor1.png");
            this.target = GameStrings.loadImage("/target1.png");
            this.panelBackground = GameStrings.loadImage("/sbg1.png");

            // shotFrame selects between these two frames: 1 right after a shot and 0 otherwise.
            this.shooterFrames = new Image[2];
            for (int i = 0; i < this.shooterFrames.length; i++)
            {
                this.shooterFrames[i] = GameStrings.loadImage
                    (new StringBuffer("/man_shoot").append(i + 1).append(".png").toString());
            }
            this.mapBorder = GameStrings.loadImage("/showtarget_border.png");
            this.mapImage = GameStrings.loadImage("/showtarget_map.png");
            this.mapSpot = GameStrings.loadImage("/showtarget_spot.png");
            break;

        case 1:
            this.background = GameStrings.loadImage("/bg2.png");
            this.logo = GameStrings.loadImage("/logo2.png");
            this.shooter = GameStrings.loadImage("/man2.png");
            this.cursor = GameStrings.loadImage("/cursor2.png");
            this.target = GameStrings.loadImage("/target2.png");
            switch (GMIDlet.menuCanvas.playTypeSelection)
            {
            case 0:
                this.panelBackground = GameStrings.loadImage("/sbg2.png");
                this.targetOffsets = new int[20];
                break;

            case 1:
                this.panelBackground = GameStrings.loadImage("/sbg3.png");
                this.targetOffsets = new int[10];
                break;

            default:
                break;
            }
            // initial horizontal offsets of the moving targets, one gap apart
            for (int i = 0; i < this.targetOffsets.length; i++)
            {
                // Each target's centre sits one target width plus targetGap further left than the
                // one before it, starting half a width left of scrollX. With a 30 px target and
                // the 20 px gap the offsets are -15, -65, -115 and so on, the same x that
                // drawShooting draws target i at.
                this.targetOffsets[i] = -(this.targetGap + this.target.getWidth()) * i -
                                        this.target.getWidth() / 2;
            }
            this.handFrames = new Image[2];
            for (int i = 0; i < this.handFrames.length; i++)
            {
                this.handFrames[i] = GameStrings.loadImage
                    (new StringBuffer("/hand").append(i + 1).append(".png").toString());
            }
            this.shooterShooting = GameStrings.loadImage("/man_shoot.png");
            break;

        default:
            break;
        }
        // Must come after the loads above, because resetSlide reads the logo and panelBackground
        // heights.
        resetSlide();
    }

    /**
     * Starts a new game: clears per-round state, sets round to 1 and allocates score arrays sized
     * to the mode, with 10 entries in mode 0 and 20 or 10 in mode 1 by play type, matching the
     * target slots from loadImages. Previous arrays are replaced, which drops earlier scores.
     * hitOffsetsX and hitOffsetsY are allocated only in mode 1, the only mode where shotCount
     * rises above zero.
     */
    public final void resetGame()
    {
        resetRound();
        this.round = 1;
        switch (GMIDlet.menuCanvas.modeSelection)
        {
        case 0:
            this.shotScores = new int[10];
            this.aimRadius = 46;
            this.mapScale = 17;
            this.targetScores = new int[10];
            break;

        case 1:
            switch (GMIDlet.menuCanvas.playTypeSelection)
            {
            case 0:
                this.shotScores = new int[20];
                this.hitOffsetsX = new int[20];
                this.hitOffsetsY = new int[20];
                this.targetScores = new int[20];
                break;

            case 1:
                this.shotScores = new int[10];
                this.hitOffsetsX = new int[10];
                this.hitOffsetsY = new int[10];
                this.targetScores = new int[10];
                break;

            default:
                break;
            }
            // Mode 1 uses a larger map factor and a one-pixel-smaller aim circle than mode 0.
            this.mapScale = 33;
            this.aimRadius = 45;
            break;

        default:
            break;
        }
        // mapScale is reassigned as a plain integer in each branch above, so this conversion to
        // FontSmall fixed-point happens once per call. drawMap later divides the result by 10,
        // giving 1.7 in mode 0.
        this.mapScale = FontSmall.toFixed(this.mapScale);
    }

    /**
     * Clears state for a new round or a new run of targets: shot count and hit markers, scroll,
     * shot index, fire and aim phase, slide timers, map and panel flags, wobble and held keys. It
     * leaves round, the score arrays, the aim offset and lastTargetIndex as they are.
     */
    public final void resetRound()
    {
        this.shotCount = 0;
        // All 20 slots are cleared, covering the largest shotCount range any mode uses.
        for (int i = 0; i < 20; i++)
        {
            this.hitDrift[i] = 0;
        }
        this.scrollX = 0;
        this.shotIndex = 0;
        // With aiming false, paint runs the logo slide again, and the end of that slide sets
        // aiming back to true.
        this.aiming = false;
        this.shotFired = false;
        resetSlide();
        this.lastScore = 0;
        this.showMap = false;
        this.showPanel = false;
        this.driftTimer = 0;
        this.driftDirection = 0;
        this.moveUp = false;
        this.moveDown = false;
        this.moveLeft = false;
        this.moveRight = false;
    }

    /**
     * Restarts the shared slide from the hidden position. slideY equals the logo height, so a
     * bottom-anchored logo drawn at screenHeight + slideY starts just below the screen. It also
     * rereads the panel height used as the panel's end limit and restarts the map timer.
     */
    private void resetSlide()
    {
        this.slideState = 0;
        this.logoHeight = this.logo.getHeight();
        this.slideY = this.logoHeight;
        this.slideWait = 0;
        this.panelHeight = this.panelBackground.getHeight();
        this.mapTimer = 0;
    }

    // slides the logo or score panel up, holds it, then slides it back down to the limit
    private void updateSlide(int limit, boolean startAiming, boolean checkFinish)
    {
        // Freezes the slide in place while paused, since paint keeps calling this every frame.
        if (this.paused)
        {
            return;
        }
        // State 0 raises the image one pixel per call until slideY reaches -2, fully in view, then
        // holds it. With a 40 px logo the rise takes 42 calls, and the hold lasts until slideWait
        // passes 35, which is 36 calls.
        if (this.slideState == 0)
        {
            if (this.slideY > -2)
            {
                this.slideY--;
            }
            else
            {
                this.slideY = -2;
                this.slideWait++;
                if (this.slideWait > 35)
                {
                    // State 1 is checked in the same call, so the descent begins on the frame the
                    // hold ends.
                    this.slideState = 1;
                }
            }
        }
        // Descends one pixel per call toward limit; the return keeps the end actions below from
        // running until slideY has reached the limit.
        if (this.slideState == 1)
        {
            if (this.slideY < limit)
            {
                this.slideY++;
                return;
            }
            // Runs once per slide, because state 2 is set below and neither branch handles it;
            // another slide needs resetSlide.
            this.slideY = limit;
            // At the end of the logo slide, the aiming phase begins.
            if (startAiming)
            {
                this.aiming = true;
            }
            // At the end of the panel slide, the round check runs and, if a round or the game is
            // over, results are shown.
            if (checkFinish)
            {
                switch (GMIDlet.menuCanvas.modeSelection)
                {
                case 0:
                    switch (GMIDlet.menuCanvas.playTypeSelection)
                    {
                    case 0:
                        // Mode 0 play type 0 is one run of 10 shots; shotIndex counts shots made,
                        // so the panel after the tenth shot ends the game.
                        if (this.shotIndex == 10)
                        {
                            this.finished = true;
                            showResults();
                        }
                        break;

                    case 1:
                        // Play type 1 ends a round after 10 shots and shows that round's results;
                        // the game ends when round reaches 8, which is after seven completed
                        // rounds.
                        if (this.shotIndex == 10)
                        {
                            this.round++;
                            showResults();
                        }
                        if (this.round == 8)
                        {
                            this.finished = true;
                            showResults();
                        }
                        break;

                    default:
                        break;
                    }
                    break;

                case 1:
                    switch (GMIDlet.menuCanvas.playTypeSelection)
                    {
                    case 0:
                        // The game ends when the slot one place behind the last of 20 targets has
                        // its centre past the right edge, which puts the last target's centre one
                        // width plus the gap beyond the screen. drawShooting uses the same test to
                        // stop scrolling.
                        if (this.scrollX - (this.targetGap + this.target.getWidth()) * 20 -
                            this.target.getWidth() / 2 > GameStrings.screenWidth)
                        {
                            this.finished = true;
                            showResults();
                        }
                        break;

                    case 1:
                        // Applies the same test for 10 targets; each pass of the row is one round,
                        // and round 8 ends the game as in mode 0.
                        if (this.scrollX - (this.targetGap + this.target.getWidth()) * 10 -
                            this.target.getWidth() / 2 > GameStrings.screenWidth)
                        {
                            this.round++;
                            showResults();
                        }
                        if (this.round == 8)
                        {
                            this.finished = true;
                            showResults();
                        }
                        break;

                    default:
                        break;
                    }
                    break;

                default:
                    break;
                }
                // Hiding the panel and clearing shotFired lets mode 0 aim and fire again, and lets
                // paint draw the logo area again.
                this.showPanel = false;
                this.shotFired = false;
            }
            // State 2 leaves slideY at limit, which keeps the image hidden below the screen until
            // the next resetSlide.
            this.slideState = 2;
        }
    }

    /**
     * Fills the menu canvas's result data. It copies the running score to playerScore and loads
     * name, flag and score tables from GameStrings for the mode, nine entries in mode 0 and seven
     * in mode 1. It copies the entered name, then sets the menu canvas to state 1014 and makes it
     * current. Being static, it reads round through GMIDlet.shootingCanvas.
     */
    private static void showResults()
    {
        GMIDlet.menuCanvas.playerScore = GMIDlet.menuCanvas.score;
        switch (GMIDlet.menuCanvas.modeSelection)
        {
        case 0:
            // Arrays are reallocated only when missing or sized for the other mode, so repeated
            // calls in the same mode reuse them.
            if (GMIDlet.menuCanvas.names == null || GMIDlet.menuCanvas.names.length == 7)
            {
                GMIDlet.menuCanvas.names = null;

                GMIDlet.menuCanvas.names = new String[9];
            }
            if (GMIDlet.menuCanvas.flagIds == null || GMIDlet.menuCanvas.flagIds.length == 7)
            {
                GMIDlet.menuCanvas.flagIds = null;

                GMIDlet.menuCanvas.flagIds = new int[9];
            }
            for (int i = 0; i < GMIDlet.menuCanvas.names.length; i++)
            {
                GMIDlet.menuCanvas.names[i] = GameStrings.rifleShooterNames[i];
                GMIDlet.menuCanvas.flagIds[i] = GameStrings.rifleShooterFlags[i];
            }
            break;

        case 1:
            if (GMIDlet.menuCanvas.names == null || GMIDlet.menuCanvas.names.length == 9)
            {
                GMIDlet.menuCanvas.names = null;

                GMIDlet.menuCanvas.names = new String[7];
            }
            if (GMIDlet.menuCanvas.flagIds == null || GMIDlet.menuCanvas.flagIds.length == 9)
            {
                GMIDlet.menuCanvas.flagIds = null;

                GMIDlet.menuCanvas.flagIds = new int[7];
            }
            for (int i = 0; i < GMIDlet.menuCanvas.names.length; i++)
            {
                GMIDlet.menuCanvas.names[i] = GameStrings.pistolShooterNames[i];
                GMIDlet.menuCanvas.flagIds[i] = GameStrings.pistolShooterFlags[i];
            }
            break;

        default:
            break;
        }
        // Reads nameBuffer through String.valueOf, the same way drawPanel shows the name.
        GMIDlet.menuCanvas.playerName = String.valueOf(GMIDlet.menuCanvas.nameBuffer);
        switch (GMIDlet.menuCanvas.modeSelection)
        {
        case 0:
            if (GMIDlet.menuCanvas.scores == null ||
                GMIDlet.menuCanvas.scores.length == 7)
            {
                GMIDlet.menuCanvas.scores = null;

                GMIDlet.menuCanvas.scores = new int[9];
            }
            switch (GMIDlet.menuCanvas.playTypeSelection)
            {
            case 0:
                for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                {
                    GMIDlet.menuCanvas.scores[i] = GameStrings.rifleFinalScores[i];
                }
                break;

            case 1:
                // For play type 1 the table depends on round, which updateSlide has already
                // incremented. Round 2 therefore selects the table shown after the first round,
                // and round 8 the one after the seventh.
                switch (GMIDlet.shootingCanvas.round)
                {
                case 2:
                    for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                    {
                        GMIDlet.menuCanvas.scores[i] = GameStrings.rifleScoresB[i];
                    }
                    break;

                case 3:
                    for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                    {
                        GMIDlet.menuCanvas.scores[i] = GameStrings.rifleScoresC[i];
                    }
                    break;

                case 4:
                    for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                    {
                        GMIDlet.menuCanvas.scores[i] = GameStrings.rifleScoresD[i];
                    }
                    break;

                case 5:
                    for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                    {
                        GMIDlet.menuCanvas.scores[i] = GameStrings.rifleScoresE[i];
                    }
                    break;

                case 6:
                    for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                    {
                        GMIDlet.menuCanvas.scores[i] = GameStrings.rifleScoresF[i];
                    }
                    break;

                case 7:
                    for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                    {
                        GMIDlet.menuCanvas.scores[i] = GameStrings.rifleScoresG[i];
                    }
                    break;

                case 8:
                    for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                    {
                        GMIDlet.menuCanvas.scores[i] = GameStrings.rifleScoresH[i];
                    }
                    break;

                default:
                    break;
                }
                break;

            default:
                break;
            }
            break;

        case 1:
            if (GMIDlet.menuCanvas.scores == null ||
                GMIDlet.menuCanvas.scores.length == 9)
            {
                GMIDlet.menuCanvas.scores = null;

                GMIDlet.menuCanvas.scores = new int[7];
            }
            switch (GMIDlet.menuCanvas.playTypeSelection)
            {
            case 0:
                for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                {
                    GMIDlet.menuCanvas.scores[i] = GameStrings.pistolFinalScores[i];
                }
                break;

            case 1:
                switch (GMIDlet.shootingCanvas.round)
                {
                case 2:
                    for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                    {
                        GMIDlet.menuCanvas.scores[i] = GameStrings.pistolScoresA[i];
                    }
                    break;

                case 3:
                    for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                    {
                        GMIDlet.menuCanvas.scores[i] = GameStrings.pistolScoresB[i];
                    }
                    break;

                case 4:
                    for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                    {
                        GMIDlet.menuCanvas.scores[i] = GameStrings.pistolScoresC[i];
                    }
                    break;

                case 5:
                    for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                    {
                        GMIDlet.menuCanvas.scores[i] = GameStrings.pistolScoresD[i];
                    }
                    break;

                case 6:
                    for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                    {
                        GMIDlet.menuCanvas.scores[i] = GameStrings.pistolScoresE[i];
                    }
                    break;

                case 7:
                    for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                    {
                        GMIDlet.menuCanvas.scores[i] = GameStrings.pistolScoresF[i];
                    }
                    break;

                case 8:
                    for (int i = 0; i < GMIDlet.menuCanvas.scores.length; i++)
                    {
                        GMIDlet.menuCanvas.scores[i] = GameStrings.pistolScoresG[i];
                    }
                    break;

                default:
                    break;
                }
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
        // The null check skips the display switch when no display reference has been set.
        GMIDlet.menuCanvas.screenState = 1014;
        if (GMIDlet.display != null)
        {
            GMIDlet.display.setCurrent(GMIDlet.menuCanvas);
        }
    }

    /**
     * Draws the aiming scene and also advances it one frame; nothing is drawn until aiming is
     * true. While no shot is pending it draws the target or target row and the cursor, scrolls and
     * reveals mode 1 targets, tracks the target under the cursor and moves the aim. It then draws
     * every mode 1 hit marker, the mode's shooter images and the map.
     */
    private void drawShooting(Graphics graphics)
    {
        if (!this.aiming)
        {
            return;
        }
        if (!this.shotFired)
        {
            switch (GMIDlet.menuCanvas.modeSelection)
            {
            case 0:
                graphics.drawImage(this.target, GameStrings.centerX,
                                   GameStrings.centerY, Graphics.HCENTER | Graphics.VCENTER);

                graphics.drawImage(this.cursor,
                                   GameStrings.centerX + this.aimX,
                                   GameStrings.centerY - 2 + this.aimY, Graphics.HCENTER | Graphics.VCENTER);

                break;

            case 1:
                switch (GMIDlet.menuCanvas.playTypeSelection)
                {
                case 0:
                    // Scrolls the row 2 px per unpaused frame until the last of 20 targets has
                    // passed the right edge, using the same end test as updateSlide and drawMap.
                    if (this.scrollX - (this.targetGap + this.target.getWidth()) * 20 -
                        this.target.getWidth() / 2 <= GameStrings.screenWidth &&
                        !this.paused)
                    {
                        this.scrollX += 2;
                    }
                    break;

                case 1:
                    if (this.scrollX - (this.targetGap + this.target.getWidth()) * 10 -
                        this.target.getWidth() / 2 <= GameStrings.screenWidth &&
                        !this.paused)
                    {
                        this.scrollX += 2;
                    }
                    break;

                default:
                    break;
                }
                // Only targets up to lastTargetIndex are drawn and tested, so later targets appear
                // one at a time as the row advances.
                for (int i = 0; i < this.lastTargetIndex + 1; i++)
                {
                    graphics.drawImage(this.target,
                                       this.scrollX -
                                       (this.targetGap + this.target.getWidth()) * i -
                                       this.target.getWidth() / 2, GameStrings.centerY - 20,
                                       Graphics.HCENTER | Graphics.VCENTER);
                    this.drawnTargetIndex = i;
                    // is the cursor inside this target's bounds
                    int targetLeft = this.scrollX + this.targetOffsets[i] - this.target.getWidth() / 2;
                    int targetTop = this.targetRowY - this.target.getHeight() / 2;
                    int cursorX = GameStrings.centerX + this.aimX;
                    // Uses the same y as the cursor image drawn below, so the test matches what
                    // the player sees.
                    int cursorY = GameStrings.centerY + this.aimY - 20 - 2;
                    if (cursorX > targetLeft && cursorX < targetLeft + this.target.getWidth() &&
                        cursorY > targetTop && cursorY < targetTop + this.target.getHeight())
                    {
                        // hoveredTarget keeps the 0-based index and aimedTarget the 1-based one,
                        // where 0 means nothing hovered yet; neither is cleared when the cursor
                        // leaves a target.
                        this.hoveredTarget = i;
                        this.aimedTarget = i + 1;
                        // A target becomes shootable only if it is not the last one shot and has
                        // no score yet; keyPressed clears the flag after each hit.
                        if (this.hoveredTarget != this.lastShotTarget && this.targetScores[this.hoveredTarget] == 0)
                        {
                            this.newTargetAimed = true;
                        }
                    }
                }
                // After the loop drawnTargetIndex equals lastTargetIndex, so this adds the next
                // target once the newest one's centre has moved right of x 0. With a 30 px target
                // and 20 px gap, target 1 appears when scrollX passes 15 and target 2 when it
                // passes 65. The cap keeps the index inside targetOffsets.
                if (this.scrollX >
                    (this.targetGap + this.target.getWidth()) * this.drawnTargetIndex +
                    this.target.getWidth() / 2 &&
                    !this.paused)
                {
                    switch (GMIDlet.menuCanvas.playTypeSelection)
                    {
                    case 0:
                        if (this.lastTargetIndex < 19)
                        {
                            this.lastTargetIndex++;
                        }
                        break;

                    case 1:
                        if (this.lastTargetIndex < 9)
                        {
                            this.lastTargetIndex++;
                        }
                        break;

                    default:
                        break;
                    }
                }
                graphics.drawImage(this.cursor,
                                   GameStrings.centerX + this.aimX,
                                   GameStrings.centerY - 2 + this.aimY - 20,
                                   Graphics.HCENTER | Graphics.VCENTER);
                break;

            default:
                break;
            }
            if (!this.paused)
            {
                // Inside the aim circle, each held key and the wobble move the aim 1 px per frame
                // and add together, so a held key against the wobble cancels it.
                if (this.aimX * this.aimX + this.aimY * this.aimY <=
                    this.aimRadius * this.aimRadius)
                {
                    if (!this.paused)
                    {
                        if (this.moveLeft)
                        {
                            this.aimX--;
                        }
                        if (this.moveRight)
                        {
                            this.aimX++;
                        }
                        if (this.moveUp)
                        {
                            this.aimY--;
                        }
                        if (this.moveDown)
                        {
                            this.aimY++;
                        }
                    }
                    // random wobble of the aim, direction changes every few frames
                    this.driftTimer++;
                    // Picks a new random direction every 11 frames. Math.abs of Integer.MIN_VALUE
                    // stays negative, but its remainder by 4 is 0, so the direction is always 0 to
                    // 3.
                    if (this.driftTimer > 10)
                    {
                        this.driftDirection = Math.abs(this.random.nextInt()) % 4;

                        this.driftTimer = 0;
                    }
                    switch (this.driftDirection)
                    {
                    case 0:
                        this.aimX--;
                        break;

                    case 1:
                        this.aimY--;
                        break;

                    case 2:
                        this.aimX++;
                        break;

                    case 3:
                        this.aimY++;
                        break;

                    default:
                        break;
                    }
                }
                else if (this.aimX < 0)
                {
                    // Outside the circle the aim is pulled back 1 px per frame on one axis only,
                    // in the order negative x, negative y, positive y, positive x. Keys and wobble
                    // have no effect until the aim is back inside.
                    this.aimX++;
                }
                else if (this.aimY < 0)
                {
                    this.aimY++;
                }
                else if (this.aimY > 0)
                {
                    this.aimY--;
                }
                else if (this.aimX > 0)
                {
                    this.aimX--;
                }
            }
        }

        // Draws hit markers every frame, even after the shot phase; in mode 0 shotCount stays 0,
        // so none appear.
        graphics.setColor(0xff0000);
        for (int i = 0; i < this.shotCount; i++)
        {
            // Each marker starts at the aim offset recorded when it was fired and then moves right
            // by hitDrift.
            graphics.fillArc(this.hitDrift[i] + GameStrings.centerX + this.hitOffsetsX[i],
                             GameStrings.centerY + this.hitOffsetsY[i] - 20 - 2,
                             5, 5, 0, 360);

            // Scores above 10 are labelled through formatScore; 10 or less is labelled Miss.
            if (this.shotScores[i] > 10)
            {
                GMIDlet.labelFont.drawText(graphics, GameCanvas.formatScore(this.shotScores[i]),
                                           this.hitDrift[i] + GameStrings.centerX + this.hitOffsetsX[i],
                                           GameStrings.centerY + this.hitOffsetsY[i] - 20,
                                           Graphics.TOP | Graphics.LEFT);
            }
            else
            {
                GMIDlet.labelFont.drawText(graphics, "Miss",
                                           this.hitDrift[i] + GameStrings.centerX + this.hitOffsetsX[i],
                                           GameStrings.centerY + this.hitOffsetsY[i] - 20,
                                           Graphics.TOP | Graphics.LEFT);
            }
            if (!this.paused)
            {
                // Drifts at 2 px per frame, the same rate scrollX grows, so while the row scrolls
                // a marker keeps pace with the target it hit.
                this.hitDrift[i] += 2;
            }
        }
        switch (GMIDlet.menuCanvas.modeSelection)
        {
        case 0:
            // shotFrame is 1 only for the frame drawn right after a shot, because drawMap sets it
            // back to 0 after this image is drawn.
            graphics.drawImage(this.shooterFrames[this.shotFrame], 0,
                               GameStrings.screenHeight,
                               Graphics.LEFT | Graphics.BOTTOM);

            this.drawMap(graphics);
            return;

        case 1:
            graphics.drawImage(this.handFrames[this.shotFrame], 76, 46,
                               Graphics.TOP | Graphics.LEFT);

            graphics.drawImage(this.shooterShooting, GameStrings.screenWidth,
                               GameStrings.screenHeight,
                               Graphics.RIGHT | Graphics.BOTTOM);

            this.drawMap(graphics);
            break;

        default:
            break;
        }
    }

    /**
     * Converts a shot into a score in tenths and stores it. Mode 0 scores the aim's distance from
     * the target centre. Mode 1 scores hitDistance, which keyPressed must compute first, scaled by
     * 10/4.7 so each 4.7 px costs one point. Both start from 109, so a dead-centre shot is 10.9.
     * The result is added to the menu canvas's total and stored by shot or by target.
     */
    private void computeScore()
    {
        switch (GMIDlet.menuCanvas.modeSelection)
        {
        case 0:
            // 109 minus the distance of the aim from the centre
            this.lastScore = FontSmall.toInt(FontSmall.subtract(FontSmall.toFixed(109),
                FontSmall.sqrt(FontSmall.add(
                    FontSmall.multiply(FontSmall.toFixed(this.aimX), FontSmall.toFixed(this.aimX)),
                    FontSmall.multiply(FontSmall.toFixed(this.aimY), FontSmall.toFixed(this.aimY))))));
            break;

        case 1:
            // With hitDistance 10 this subtracts 100 / 4.7, about 21.3, leaving about 87.7 before
            // toInt.
            this.lastScore = FontSmall.toInt(FontSmall.subtract(FontSmall.toFixed(109),
                FontSmall.divide(FontSmall.multiply(FontSmall.toFixed(this.hitDistance), FontSmall.toFixed(10)),
                                 FontSmall.divide(FontSmall.toFixed(47), FontSmall.toFixed(10)))));
            // In mode 1, shotIndex is reused as the index of the target just hit.
            this.shotIndex = this.aimedTarget - 1;
            break;

        default:
            break;
        }
        GMIDlet.menuCanvas.score += this.lastScore;
        if (GMIDlet.menuCanvas.modeSelection == 0)
        {
            // Stores at shotIndex, which keyPressed increments only after this call, so the nth
            // shot fills slot n.
            this.shotScores[this.shotIndex] = this.lastScore;
            return;
        }
        if (GMIDlet.menuCanvas.modeSelection == 1)
        {
            // Mode 1 keeps two views: shotScores in firing order for the hit labels, and
            // targetScores by target for the panel and for drawShooting's not-yet-scored test.
            // keyPressed increments shotCount after this call.
            this.shotScores[this.shotCount] = this.lastScore;
            this.targetScores[this.shotIndex] = this.lastScore;
        }
    }

    /**
     * Draws the mode 0 result map and moves the screen on from map to panel. In mode 0 it runs
     * only after a shot while showMap is set. It shows the map clipped to a bordered box at the
     * bottom right, shifted against the aim so the fixed centre spot marks the shot's position.
     * After 36 unpaused frames the panel replaces the map. In mode 1 it opens the panel once the
     * target row has fully passed.
     */
    private void drawMap(Graphics graphics)
    {
        switch (GMIDlet.menuCanvas.modeSelection)
        {
        case 0:
            {
                if (!this.shotFired)
                {
                    return;
                }
                if (!this.showMap)
                {
                    return;
                }
                int mapWidth = this.mapImage.getWidth();
                int mapHeight = this.mapImage.getHeight();
                int borderWidth = this.mapBorder.getWidth();
                int borderHeight = this.mapBorder.getHeight();
                this.shotFrame = 0;
                // Clipping to the border's rectangle keeps the shifted map inside the frame; the
                // clip is restored to the full screen before the border and spot are drawn.
                graphics.setClip(GameStrings.screenWidth - this.mapBorder.getWidth(),
                                 GameStrings.screenHeight - this.mapBorder.getHeight(),
                                 this.mapBorder.getWidth(),
                                 this.mapBorder.getHeight());

                // zoomed map shifted against the aim offset
                graphics.drawImage(this.mapImage,
                    FontSmall.toInt(FontSmall.subtract(FontSmall.subtract(FontSmall.subtract(
                        FontSmall.toFixed(GameStrings.screenWidth), FontSmall.toFixed(borderWidth / 2)),
                        FontSmall.toFixed(mapWidth / 2)),
                        FontSmall.multiply(FontSmall.divide(this.mapScale, FontSmall.toFixed(10)),
                                           FontSmall.toFixed(this.aimX)))),
                    FontSmall.toInt(FontSmall.subtract(FontSmall.subtract(FontSmall.subtract(
                        FontSmall.toFixed(GameStrings.screenHeight), FontSmall.toFixed(borderHeight / 2)),
                        FontSmall.toFixed(mapHeight / 2)),
                        FontSmall.multiply(FontSmall.divide(this.mapScale, FontSmall.toFixed(10)),
                                           FontSmall.toFixed(this.aimY)))),
                    Graphics.TOP | Graphics.LEFT);

                graphics.setClip(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
                graphics.drawImage(this.mapBorder, GameStrings.screenWidth,
                                   GameStrings.screenHeight,
                                   Graphics.RIGHT | Graphics.BOTTOM);

                // Always centres the spot in the border, so only the map's movement shows where
                // the shot landed.
                graphics.drawImage(this.mapSpot,
                                   GameStrings.screenWidth - borderWidth / 2 - this.mapSpot.getWidth() / 2,
                                   GameStrings.screenHeight - borderHeight / 2 - this.mapSpot.getHeight() / 2,
                                   Graphics.TOP | Graphics.LEFT);
                break;
            }

        case 1:
            this.shotFrame = 0;
            break;

        default:
            break;
        }
        if (!this.paused)
        {
            switch (GMIDlet.menuCanvas.modeSelection)
            {
            case 0:
                // mapTimer was zeroed by the resetSlide call made on firing, so the map stays for
                // 36 unpaused frames before the panel replaces it.
                this.mapTimer++;
                if (this.mapTimer > 35)
                {
                    this.showPanel = true;
                    this.showMap = false;
                    return;
                }
                break;

            case 1:
                // Mode 1 has no map. Once the last target has passed, the slide restarts from the
                // hidden position and the panel is shown, and the end of its slide runs the round
                // check in updateSlide. The showPanel test stops this from restarting the slide on
                // later frames.
                if (!this.showPanel)
                {
                    switch (GMIDlet.menuCanvas.playTypeSelection)
                    {
                    case 0:
                        if (this.scrollX - (this.targetGap + this.target.getWidth()) * 20 -
                            this.target.getWidth() / 2 > GameStrings.screenWidth)
                        {
                            resetSlide();
                            this.showPanel = true;
                            return;
                        }
                        break;

                    case 1:
                        if (this.scrollX - (this.targetGap + this.target.getWidth()) * 10 -
                            this.target.getWidth() / 2 > GameStrings.screenWidth)
                        {
                            resetSlide();
                            this.showPanel = true;
                        }
                        break;

                    default:
                        break;
                    }
                }
                break;

            default:
                break;
            }
        }
    }

    /**
     * Draws the score panel while showPanel is set and advances its slide; when the slide ends,
     * updateSlide runs the round check and hides the panel. It shows the player's flag and name,
     * then scores as digit images in rows of five, 25 px apart with 20 px between rows. Mode 1
     * play type 0 shows all 20 target scores and the total; otherwise it shows mode 0's shots so
     * far or mode 1's 10 target scores.
     */
    private void drawPanel(Graphics graphics)
    {
        // panelX is 4 px inside the left edge of the centred panel; digitWidth is one pixel less
        // than a digit image, so neighbouring digits overlap by a pixel.
        int panelX = GameStrings.centerX - this.panelBackground.getWidth() / 2 + 4;
        int digitWidth = this.digits[0].getWidth() - 1;
        if (!this.showPanel)
        {
            return;
        }
        // Advances the slide before drawing, so the panel appears at this frame's slideY.
        updateSlide(this.panelHeight, false, true);
        graphics.drawImage(this.panelBackground, GameStrings.centerX,
                           GameStrings.screenHeight + this.slideY,
                           Graphics.HCENTER | Graphics.BOTTOM);

        // The flag and name row sits 55 or 56 px above the panel's bottom, or 108 px for the
        // taller 20-target panel.
        switch (GMIDlet.menuCanvas.modeSelection)
        {
        case 0:
            graphics.drawImage(GMIDlet.menuCanvas.flagImages[GMIDlet.menuCanvas.playerFlagIndex],
                               panelX + 3, GameStrings.screenHeight + this.slideY - 55,
                               Graphics.TOP | Graphics.LEFT);

            GMIDlet.labelFont.drawText(graphics,
                                       String.valueOf(GMIDlet.menuCanvas.nameBuffer),
                                       panelX + 9 +
                                       GMIDlet.menuCanvas.flagImages[GMIDlet.menuCanvas.playerFlagIndex].getWidth(),
                                       GameStrings.screenHeight + this.slideY - 56,
                                       Graphics.TOP | Graphics.LEFT);
            break;

        case 1:
            switch (GMIDlet.menuCanvas.playTypeSelection)
            {
            case 0:
                graphics.drawImage(GMIDlet.menuCanvas.flagImages[GMIDlet.menuCanvas.playerFlagIndex],
                                   panelX + 3, GameStrings.screenHeight + this.slideY - 108,
                                   Graphics.TOP | Graphics.LEFT);

                GMIDlet.labelFont.drawText(graphics,
                                           String.valueOf(GMIDlet.menuCanvas.nameBuffer),
                                           panelX + 9 +
                                           GMIDlet.menuCanvas.flagImages[GMIDlet.menuCanvas.playerFlagIndex].getWidth(),
                                           GameStrings.screenHeight + this.slideY - 108,
                                           Graphics.TOP | Graphics.LEFT);
                break;

            case 1:
                graphics.drawImage(GMIDlet.menuCanvas.flagImages[GMIDlet.menuCanvas.playerFlagIndex],
                                   panelX + 3, GameStrings.screenHeight + this.slideY - 55,
                                   Graphics.TOP | Graphics.LEFT);

                GMIDlet.labelFont.drawText(graphics,
                                           String.valueOf(GMIDlet.menuCanvas.nameBuffer),
                                           panelX + 9 +
                                           GMIDlet.menuCanvas.flagImages[GMIDlet.menuCanvas.playerFlagIndex].getWidth(),
                                           GameStrings.screenHeight + this.slideY - 56,
                                           Graphics.TOP | Graphics.LEFT);
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
        // per-shot scores are shown as fixed-point digits "dd.d" in rows of five
        if (GMIDlet.menuCanvas.playTypeSelection == 0 &&
            GMIDlet.menuCanvas.modeSelection == 1)
        {
            // Target k sits in column k % 5 and row k / 5, with rows starting 88 px above the
            // panel bottom so four rows fit.
            for (int k = 0; k < 20; k++)
            {
                // A score of 104 draws 1, 0, dot, 4 as 10.4. A score of 87 leaves the first slot
                // empty and draws 8, dot, 7. Anything below 10, including 0 for an unscored
                // target, draws a single 0 in the second slot.
                if (this.targetScores[k] >= 100)
                {
                    graphics.drawImage(this.digits[this.targetScores[k] / 100],
                                       panelX + 25 * Math.abs(k % 5),
                                       GameStrings.screenHeight + this.slideY - 88 + k / 5 * 20,
                                       Graphics.TOP | Graphics.LEFT);

                    graphics.drawImage(this.digits[(this.targetScores[k] - this.targetScores[k] / 100 * 100) / 10],
                                       panelX + digitWidth + 25 * Math.abs(k % 5),
                                       GameStrings.screenHeight + this.slideY - 88 + k / 5 * 20,
                                       Graphics.TOP | Graphics.LEFT);

                    graphics.drawImage(this.dot,
                                       panelX + (digitWidth << 1) + 25 * Math.abs(k % 5),
                                       GameStrings.screenHeight + this.slideY - 88 + k / 5 * 20,
                                       Graphics.TOP | Graphics.LEFT);

                    graphics.drawImage(this.digits[this.targetScores[k] - this.targetScores[k] / 10 * 10],
                                       panelX + digitWidth * 3 + 25 * Math.abs(k % 5),
                                       GameStrings.screenHeight + this.slideY - 88 + k / 5 * 20,
                                       Graphics.TOP | Graphics.LEFT);
                }
                else if (this.targetScores[k] >= 10 &&
                         this.targetScores[k] < 100)
                {
                    graphics.drawImage(this.digits[this.targetScores[k] / 10],
                                       panelX + digitWidth + 25 * Math.abs(k % 5),
                                       GameStrings.screenHeight + this.slideY - 88 + k / 5 * 20,
                                       Graphics.TOP | Graphics.LEFT);

                    graphics.drawImage(this.dot,
                                       panelX + (digitWidth << 1) + 25 * Math.abs(k % 5),
                                       GameStrings.screenHeight + this.slideY - 88 + k / 5 * 20,
                                       Graphics.TOP | Graphics.LEFT);

                    graphics.drawImage(this.digits[this.targetScores[k] - this.targetScores[k] / 10 * 10],
                                       panelX + digitWidth * 3 + 25 * Math.abs(k % 5),
                                       GameStrings.screenHeight + this.slideY - 88 + k / 5 * 20,
                                       Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    graphics.drawImage(this.digits[0],
                                       panelX + digitWidth + 25 * Math.abs(k % 5),
                                       GameStrings.screenHeight + this.slideY - 88 + k / 5 * 20,
                                       Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        else
        {
            // count is the number of score slots shown: shots taken so far in mode 0, or all 10
            // targets in mode 1. These rows start 34 px above the panel bottom.
            int count = 0;
            switch (GMIDlet.menuCanvas.modeSelection)
            {
            case 0:
                count = this.shotIndex;
                break;

            case 1:
                count = 10;
                break;

            default:
                break;
            }
            // Mode 0 lists scores in firing order; mode 1 lists them per target, so unscored
            // targets show 0.
            if (GMIDlet.menuCanvas.modeSelection == 0)
            {
                for (int l = 0; l < count; l++)
                {
                    if (this.shotScores[l] >= 100)
                    {
                        graphics.drawImage(this.digits[this.shotScores[l] / 100],
                                           panelX + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);

                        graphics.drawImage(this.digits[(this.shotScores[l] - this.shotScores[l] / 100 * 100) / 10],
                                           panelX + digitWidth + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);

                        graphics.drawImage(this.dot,
                                           panelX + (digitWidth << 1) + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);

                        graphics.drawImage(this.digits[this.shotScores[l] - this.shotScores[l] / 10 * 10],
                                           panelX + digitWidth * 3 + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);
                    }
                    else if (this.shotScores[l] >= 10 &&
                             this.shotScores[l] < 100)
                    {
                        graphics.drawImage(this.digits[this.shotScores[l] / 10],
                                           panelX + digitWidth + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);

                        graphics.drawImage(this.dot,
                                           panelX + (digitWidth << 1) + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);

                        graphics.drawImage(this.digits[this.shotScores[l] - this.shotScores[l] / 10 * 10],
                                           panelX + digitWidth * 3 + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);
                    }
                    else
                    {
                        graphics.drawImage(this.digits[0],
                                           panelX + digitWidth + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
            else
            {
                for (int l = 0; l < count; l++)
                {
                    if (this.targetScores[l] >= 100)
                    {
                        graphics.drawImage(this.digits[this.targetScores[l] / 100],
                                           panelX + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);

                        graphics.drawImage(this.digits[(this.targetScores[l] - this.targetScores[l] / 100 * 100) / 10],
                                           panelX + digitWidth + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);

                        graphics.drawImage(this.dot,
                                           panelX + (digitWidth << 1) + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);

                        graphics.drawImage(this.digits[this.targetScores[l] - this.targetScores[l] / 10 * 10],
                                           panelX + digitWidth * 3 + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);
                    }
                    else if (this.targetScores[l] >= 10 &&
                             this.targetScores[l] < 100)
                    {
                        graphics.drawImage(this.digits[this.targetScores[l] / 10],
                                           panelX + digitWidth + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);

                        graphics.drawImage(this.dot,
                                           panelX + (digitWidth << 1) + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);

                        graphics.drawImage(this.digits[this.targetScores[l] - this.targetScores[l] / 10 * 10],
                                           panelX + digitWidth * 3 + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);
                    }
                    else
                    {
                        graphics.drawImage(this.digits[0],
                                           panelX + digitWidth + 25 * Math.abs(l % 5),
                                           GameStrings.screenHeight + this.slideY - 34 + Math.abs(l / 5) * 20,
                                           Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        // total score
        if (GMIDlet.menuCanvas.playTypeSelection == 0 &&
            GMIDlet.menuCanvas.modeSelection == 1)
        {
            // Draws the total at fixed x 67 and y 117 plus slideY, using spacing one pixel wider
            // than a digit, and right-aligns it by leaving leading slots empty. 1234 draws 123.4,
            // 987 draws 98.7 from the second slot, 56 draws 5.6 from the third, and anything below
            // 10 draws a single 0 in the third slot.
            int totalDigitWidth = this.digits[0].getWidth() + 1;

            if (GMIDlet.menuCanvas.score >= 1000)
            {
                graphics.drawImage(this.digits[GMIDlet.menuCanvas.score / 1000],
                                   67, 117 + this.slideY, Graphics.TOP | Graphics.LEFT);

                graphics.drawImage(this.digits[(GMIDlet.menuCanvas.score -
                                   GMIDlet.menuCanvas.score / 1000 * 1000) / 100],
                                   totalDigitWidth + 67, 117 + this.slideY, Graphics.TOP | Graphics.LEFT);

                graphics.drawImage(this.digits[(GMIDlet.menuCanvas.score -
                                   GMIDlet.menuCanvas.score / 100 * 100) / 10],
                                   67 + (totalDigitWidth << 1), 117 + this.slideY, Graphics.TOP | Graphics.LEFT);

                graphics.drawImage(this.dot,
                                   67 + totalDigitWidth * 3, 117 + this.slideY, Graphics.TOP | Graphics.LEFT);

                graphics.drawImage(this.digits[GMIDlet.menuCanvas.score -
                                   GMIDlet.menuCanvas.score / 10 * 10],
                                   67 + (totalDigitWidth << 2), 117 + this.slideY, Graphics.TOP | Graphics.LEFT);
                return;
            }
            if (GMIDlet.menuCanvas.score >= 100 &&
                GMIDlet.menuCanvas.score < 1000)
            {
                graphics.drawImage(this.digits[GMIDlet.menuCanvas.score / 100],
                                   totalDigitWidth + 67, 117 + this.slideY, Graphics.TOP | Graphics.LEFT);

                graphics.drawImage(this.digits[(GMIDlet.menuCanvas.score -
                                   GMIDlet.menuCanvas.score / 100 * 100) / 10],
                                   67 + (totalDigitWidth << 1), 117 + this.slideY, Graphics.TOP | Graphics.LEFT);

                graphics.drawImage(this.dot,
                                   67 + totalDigitWidth * 3, 117 + this.slideY, Graphics.TOP | Graphics.LEFT);

                graphics.drawImage(this.digits[GMIDlet.menuCanvas.score -
                                   GMIDlet.menuCanvas.score / 10 * 10],
                                   67 + (totalDigitWidth << 2), 117 + this.slideY, Graphics.TOP | Graphics.LEFT);
                return;
            }
            if (GMIDlet.menuCanvas.score >= 10 &&
                GMIDlet.menuCanvas.score < 100)
            {
                graphics.drawImage(this.digits[GMIDlet.menuCanvas.score / 10],
                                   67 + (totalDigitWidth << 1), 117 + this.slideY, Graphics.TOP | Graphics.LEFT);

                graphics.drawImage(this.dot,
                                   67 + totalDigitWidth * 3, 117 + this.slideY, Graphics.TOP | Graphics.LEFT);

                graphics.drawImage(this.digits[GMIDlet.menuCanvas.score -
                                   GMIDlet.menuCanvas.score / 10 * 10],
                                   67 + (totalDigitWidth << 2), 117 + this.slideY, Graphics.TOP | Graphics.LEFT);
                return;
            }
            graphics.drawImage(this.digits[0],
                               67 + (totalDigitWidth << 1), 117 + this.slideY, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Redraws the whole screen and advances the game one frame, since every timer and movement
     * above is driven from here. Order matters: the logo slide advances before drawing, and the
     * background covers the black fill. The logo is drawn only while the panel is hidden because
     * both use slideY, and the pause strip comes last so it covers the scene.
     */
    public final void paint(Graphics graphics)
    {
        graphics.setClip(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameStrings.screenWidth, GameStrings.screenHeight);
        // frameCounter counts up to 2000 and then goes back to 0.
        if (this.frameCounter < 2000)
        {
            this.frameCounter++;
        }
        else
        {
            this.frameCounter = 0;
        }
        // Before aiming starts, the logo slides up, holds and slides back out; the end of that
        // slide sets aiming, which stops this call and hides the standing shooter.
        if (!this.aiming)
        {
            updateSlide(this.logoHeight, true, false);
        }
        graphics.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (!this.aiming)
        {
            switch (GMIDlet.menuCanvas.modeSelection)
            {
            case 0:
                graphics.drawImage(this.shooter, GameStrings.centerX - 20, GameStrings.screenHeight,
                                   Graphics.HCENTER | Graphics.BOTTOM);
                break;

            case 1:
                graphics.drawImage(this.shooter, GameStrings.screenWidth - 20, GameStrings.screenHeight,
                                   Graphics.RIGHT | Graphics.BOTTOM);
                break;

            default:
                break;
            }
        }
        if (!this.showPanel)
        {
            graphics.drawImage(this.logo, GameStrings.centerX, GameStrings.screenHeight + this.slideY,
                               Graphics.HCENTER | Graphics.BOTTOM);
            switch (GMIDlet.menuCanvas.playTypeSelection)
            {
            case 0:
                GMIDlet.scoreFont.drawText(graphics,
                                           GameStrings.finalRoundLabel,
                                           GameStrings.centerX,
                                           GameStrings.screenHeight - 3 + this.slideY,
                                           Graphics.HCENTER | Graphics.BOTTOM);
                break;

            case 1:
                // Play type 1 labels rounds 1 to 6 with the qualification label and round number;
                // round 7 uses the final round label, as play type 0 always does.
                if (this.round < 7)
                {
                    GMIDlet.scoreFont.drawText(graphics,
                                               GameStrings.qualificationLabel + this.round,
                                               GameStrings.centerX - 5,
                                               GameStrings.screenHeight - 4 + this.slideY,
                                               Graphics.HCENTER | Graphics.BOTTOM);
                    break;
                }
                GMIDlet.scoreFont.drawText(graphics,
                                           GameStrings.finalRoundLabel,
                                           GameStrings.centerX,
                                           GameStrings.screenHeight - 3 + this.slideY,
                                           Graphics.HCENTER | Graphics.BOTTOM);
                break;

            default:
                break;
            }
        }
        drawShooting(graphics);
        drawPanel(graphics);
        // The pause strip is 20 px tall, starting 8 px above screen centre, and is drawn over the
        // game.
        if (this.paused)
        {
            graphics.setColor(0);
            graphics.fillRect(0, GameStrings.centerY - 8, GameStrings.screenWidth, 20);
            GMIDlet.titleFont.drawText(graphics,
                                       GameStrings.pauseLabel,
                                       GameStrings.centerX,
                                       GameStrings.centerY,
                                       Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Turns key presses into aim flags, shots, pause and the menu; all keys are ignored once
     * finished is set. Digit key codes are kept as they are and other codes go through
     * getGameAction, so keypad digits and the device's arrow and fire keys reach the same cases.
     */
    public final void keyPressed(int keyCode)
    {
        if (this.finished)
        {
            return;
        }
        switch ((keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) ? keyCode : super.getGameAction(keyCode))
        {
        case UP:
        case KEY_NUM2:
            // Direction keys start moving the aim only while aiming, unpaused, before a shot and
            // with the aim inside its circle; the flag stays set until keyReleased or a shot
            // clears it.
            if (!this.paused && this.aiming && !this.shotFired &&
                this.aimX * this.aimX + this.aimY * this.aimY <= this.aimRadius * this.aimRadius)
            {
                this.moveUp = true;
            }
            return;

        case LEFT:
        case KEY_NUM4:
            if (!this.paused && this.aiming && !this.shotFired &&
                this.aimX * this.aimX + this.aimY * this.aimY <= this.aimRadius * this.aimRadius)
            {
                this.moveLeft = true;
            }
            return;

        case RIGHT:
        case KEY_NUM6:
            if (!this.paused && this.aiming && !this.shotFired &&
                this.aimX * this.aimX + this.aimY * this.aimY <= this.aimRadius * this.aimRadius)
            {
                this.moveRight = true;
            }
            return;

        case DOWN:
        case KEY_NUM8:
            if (!this.paused && this.aiming && !this.shotFired &&
                this.aimX * this.aimX + this.aimY * this.aimY <= this.aimRadius * this.aimRadius)
            {
                this.moveDown = true;
            }
            return;

        case FIRE:
        case KEY_NUM5:
            if (!this.paused && this.aiming && !this.shotFired)
            {
                // Held-key flags are cleared so the aim does not keep moving after the shot.
                this.moveUp = false;
                this.moveDown = false;
                this.moveLeft = false;
                this.moveRight = false;
                switch (GMIDlet.menuCanvas.modeSelection)
                {
                case 0:
                    // resetSlide restarts the map timer and the slide for the map and panel that
                    // follow. computeScore must run before shotIndex++ because it stores at the
                    // current shotIndex.
                    GMIDlet.playSound();
                    resetSlide();
                    this.showMap = true;
                    this.shotFired = true;
                    computeScore();
                    this.shotIndex++;
                    this.shotFrame = 1;
                    return;

                case 1:
                    // Mode 1 fires only when a target has been hovered and is newly shootable;
                    // otherwise the key does nothing and no shot is counted.
                    if (this.aimedTarget != 0 && this.newTargetAimed)
                    {
                        this.lastShotTarget = this.hoveredTarget;
                        // distance between the cursor and the centre of the aimed target
                        this.hitDistance = FontSmall.toInt(FontSmall.sqrt(FontSmall.add(
                            FontSmall.multiply(
                                FontSmall.subtract(FontSmall.subtract(FontSmall.add(
                                    FontSmall.toFixed(GameStrings.centerX), FontSmall.toFixed(this.aimX)),
                                    FontSmall.toFixed(this.scrollX)),
                                    FontSmall.toFixed(this.targetOffsets[this.aimedTarget - 1])),
                                FontSmall.subtract(FontSmall.subtract(FontSmall.add(
                                    FontSmall.toFixed(GameStrings.centerX), FontSmall.toFixed(this.aimX)),
                                    FontSmall.toFixed(this.scrollX)),
                                    FontSmall.toFixed(this.targetOffsets[this.aimedTarget - 1]))),
                            FontSmall.multiply(FontSmall.toFixed(this.aimY), FontSmall.toFixed(this.aimY)))));

                        GMIDlet.playSound();
                        // The aim offset is saved at index shotCount before computeScore and the
                        // shotCount increment, so the marker, its drift slot and its score share
                        // one index.
                        this.hitOffsetsX[this.shotCount] = this.aimX;
                        this.hitOffsetsY[this.shotCount] = this.aimY;
                        computeScore();
                        this.shotFrame = 1;
                        this.shotCount++;
                        // Clearing newTargetAimed stops repeat shots at the same target;
                        // drawShooting sets it again only for a different target with no score.
                        this.newTargetAimed = false;
                    }
                    break;

                default:
                    break;
                }
            }
            return;

        default:
            // Key codes 22, -22, KEY_POUND and -7 toggle pause. These tests use the raw key code
            // and run only when the switch value matched no case above.
            if (keyCode == 22 || keyCode == -22 || keyCode == KEY_POUND || keyCode == -7)
            {
                // toggles the pause overlay
                if (!this.paused)
                {
                    this.paused = true;
                    return;
                }
                this.paused = false;
                return;
            }
            // Key codes 21, -21, KEY_STAR and -6 pause this canvas and show the menu canvas in
            // state 1009; they are ignored while already paused.
            if ((keyCode == 21 || keyCode == -21 || keyCode == KEY_STAR || keyCode == -6) &&
                !GMIDlet.shootingCanvas.paused)
            {
                GMIDlet.menuCanvas.screenState = 1009;
                GMIDlet.shootingCanvas.paused = true;
                GMIDlet.display.setCurrent(GMIDlet.menuCanvas);
            }
            break;
        }
    }

    /**
     * Clears the matching held-direction flag whatever the game state, so a key released during a
     * pause or after a shot does not leave its flag set.
     */
    public final void keyReleased(int keyCode)
    {
        switch ((keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) ? keyCode : super.getGameAction(keyCode))
        {
        case UP:
        case KEY_NUM2:
            this.moveUp = false;
            return;

        case LEFT:
        case KEY_NUM4:
            this.moveLeft = false;
            return;

        case RIGHT:
        case KEY_NUM6:
            this.moveRight = false;
            break;

        case DOWN:
        case KEY_NUM8:
            this.moveDown = false;
            return;

        default:
            break;
        }
    }

    /**
     * Resumes only a pause that hideNotify made itself, so a pause the player chose stays in place
     * when the canvas is shown again.
     */
    protected final void showNotify()
    {
        if (this.pausedOnHide == 1)
        {
            this.paused = false;
        }
    }

    /**
     * Stops sound whenever the canvas is hidden. If the game was running it pauses it and sets
     * pausedOnHide so showNotify can undo the pause; otherwise it clears the mark.
     */
    protected final void hideNotify()
    {
        GMIDlet.stopSound();
        if (this.paused)
        {
            this.pausedOnHide = 0;
            return;
        }
        this.paused = true;
        this.pausedOnHide = 1;
    }

    /**
     * Drops references to the images loaded for the current mode, then asks for garbage
     * collection. paint and the draw methods use these fields without null checks, so the canvas
     * should not be painted after this call. The mode-specific part reads modeSelection, which
     * must still match the mode the images were loaded for.
     */
    public final void releaseImages()
    {
        if (this.digits != null)
        {
            for (int i = 0; i < this.digits.length; i++)
            {
                this.digits[i] = null;
            }
            this.digits = null;
        }
        if (this.dot != null)
        {
            this.dot = null;
        }
        if (this.background != null)
        {
            this.background = null;
        }
        if (this.logo != null)
        {
            this.logo = null;
        }
        if (this.shooter != null)
        {
            this.shooter = null;
        }
        if (this.cursor != null)
        {
            this.cursor = null;
        }
        if (this.target != null)
        {
            this.target = null;
        }
        if (this.panelBackground != null)
        {
            this.panelBackground = null;
        }
        switch (GMIDlet.menuCanvas.modeSelection)
        {
        case 0:
            if (this.shooterFrames != null)
            {
                for (int i = 0; i < this.shooterFrames.length; i++)
                {
                    this.shooterFrames[i] = null;
                }
                this.shooterFrames = null;
            }
            if (this.mapBorder != null)
            {
                this.mapBorder = null;
            }
            if (this.mapImage != null)
            {
                this.mapImage = null;
            }
            if (this.mapSpot != null)
            {
                this.mapSpot = null;
            }
            break;

        case 1:
            if (this.handFrames != null)
            {
                for (int i = 0; i < this.handFrames.length; i++)
                {
                    this.handFrames[i] = null;
                }
                this.handFrames = null;
            }
            if (this.shooterShooting != null)
            {
                this.shooterShooting = null;
            }
            break;

        default:
            break;
        }
        System.gc();
    }
}
