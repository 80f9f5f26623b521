/*
 * Runs a number-puzzle game on its own drawing thread: a grid of labelled bugs flies into place,
 * the player taps bugs that the PuzzleRules object judges against a target, and solved bugs fly
 * off while the rest of their column drops down. run is a state machine over GameState, stepped
 * once per frame: it checks the pause button, advances the current state from the touch that
 * GameBoardPage holds, updates the sprites and redraws the whole screen with any message overlay.
 * The constructor reads static layout values that only loadAssets sets, so loadAssets is expected
 * to run first. start launches the loop thread and stop ends it and joins it, so the fields are
 * shared between that thread and whoever calls start, stop and goIdle. After a board is cleared
 * and the rules report a higher level, a bonus phase follows where bugs are smashed for points and
 * touching a bee ends the phase.
 */
package com.sylevel.litebutterfly;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Implements Runnable so that start can hand this object to a new Thread whose body is the frame
 * loop in run.
 */
public final class Playfield extends SurfaceView implements Runnable {
   /**
    * White, bold, centred text paint used for the level number; it is static and built once in
    * loadAssets.
    */
   private static Paint textPaint;

   /**
    * Scale factors stay at 1.0 until loadAssets copies them from ScreenScale; scaleY also turns
    * the unscaled layout units below into pixels.
    */
   private static float scaleX = 1.0F;
   private static float scaleY = 1.0F;

   /**
    * Set in the STARTING state from the short and long screen sides, then used for off-screen
    * spawn positions and respawn heights.
    */
   private int canvasWidth;
   private int canvasHeight;

   /**
    * Static, but replaced by a fresh Cloud2 in every constructor call; startRound gives it a new
    * velocity and resets it.
    */
   private static Cloud2 backdrop;

   private Thread gameThread;
   /**
    * Volatile because stop clears it from another thread while run reads it at the top of every
    * loop pass.
    */
   private volatile boolean running;
   private GameState state;
   /**
    * Holds the state that was active when the pause button was hit, so the Play button can return
    * to it.
    */
   private GameState savedState;

   /**
    * Target handed to the rules when judging and drawing the hint; -1 until the first board is
    * labelled.
    */
   private int targetKind;
   /**
    * Target picked right after a solved group; a negative value means the rules have no target
    * left, which sets outOfTargets.
    */
   private int nextTargetKind;

   /**
    * Changes only in the draw block while WAITING_FOR_LEVEL_ACK is shown, where it is copied from
    * rules.getLevel.
    */
   private int level;
   /**
    * Bonus-phase points, 10 per smashed bug; reset when the bonus starts and added to score only
    * when the level message is tapped.
    */
   private int roundScore;

   private int hits;
   /**
    * Counts over-target picks on the current board; reset by startRound and when the board runs
    * out of targets, drawn as red icons, and three of them end the game.
    */
   private int misses;
   private int completedGroups;
   /**
    * Set when no target remains after a solve, so the settle state advances the rules instead of
    * continuing the same board.
    */
   private boolean outOfTargets;
   private int score;
   /**
    * Seconds given to the timer for each target; replaced by rules.getRoundSeconds in startRound.
    */
   private int roundTime;
   /**
    * Bugs smashed in the current bonus phase; when it reaches rows * cols the phase ends early.
    */
   private int smashedCount;

   /**
    * Grid geometry in pixels; bugHeight is the horizontal column pitch and bugWidth the vertical
    * row pitch, both taken from Butterfly2 in the STARTING state.
    */
   private int bugGridLeft;
   private int bugGridTop;
   private int bugWidth;
   private int bugHeight;
   private int rows;
   private int cols;

   /**
    * Clamped to 0..2 by updateSpeedLevel.
    */
   private int speedLevel;

   private ButterflySwarm stars;
   private CloudPool clouds;
   private ButterflyPool scorePopups;
   private ButterflySwarm2 bees;

   /**
    * Indexed [row][col]; each bug's offset X holds its row and offset Y its column, and every
    * reshuffle rewrites those offsets to match the new slot.
    */
   private Butterfly2[][] bugGrid;
   private TextLabel tip;
   /**
    * Static raw list of the Butterfly2 objects picked so far, in tap order; entries are cast back
    * to Butterfly2 wherever they are read.
    */
   private static ArrayList selectedBugs;
   private Bitmap missIcon;
   GameBoardPage page;

   private SurfaceHolder holder;
   private Handler handler;
   private Random random;

   private static float viewWidth;
   private static float viewHeight;

   /**
    * Start of the bonus wander phase; once 15000 ms pass, the remaining bugs are sent off-screen.
    */
   private long levelStartTime;

   private TimerBar roundTimer;
   private ScoreDisplay scoreView;
   /**
    * Makes loadAssets do its work only once per process, since all the fields it fills are static.
    */
   private static boolean initialized;
   private MessageOverlay messageBox;
   private ChoicePanel pauseMenu;
   /**
    * Static layout values computed in loadAssets; infoTop and panelY are unscaled units, the
    * others are pixels.
    */
   private static int boardTop;
   private static int boardBottom;
   private static int infoTop;
   private static int panelY;
   private static int buttonTop;
   private static int pauseBottom;
   private static int pauseLeft;
   private static int screenRight;
   private static int timerLeft;
   private static int scoreTextY;
   private static int scoreCircleX;

   private int levelDoneSound;
   private int scurrySound;
   private int problemSolvedSound;
   private int timesUpSound;
   private int oopsSound;
   private int backgroundSound;
   private int squashSound;
   private int squash2Sound;
   private int stungSound;

   private static Bitmap quitButton;
   private static Bitmap playButton;

   private PuzzleRules rules;
   private Paint dimPaint;
   private Paint redPaint;
   private Paint yellowPaint;
   private Paint greenPaint;
   /**
    * Unscaled left inset of the red level circle, scaled into scoreCircleX.
    */
   private static final int scoreCircleInset = 20;
   /**
    * When a bee was touched; BEE_WAS_JUST_TOUCHED waits 2000 ms past this before finishing the
    * round.
    */
   private long touchTime;
   private boolean beeTouched;

   /**
    * Builds the sprite pools, resolves sound ids, picks the rules and starts the background sound;
    * canvas-sized setup is left to the STARTING state because the grid layout needs the bug size
    * from Butterfly2.
    */
   public Playfield(GameBoardPage page) {
      super(page);
      this.gameThread = null;
      this.running = false;
      this.state = GameState.STARTING;
      this.savedState = GameState.STARTING;
      this.targetKind = -1;
      this.nextTargetKind = -1;
      this.level = 1;
      this.roundScore = 0;
      this.hits = 0;
      this.misses = 0;
      this.completedGroups = 0;
      this.outOfTargets = false;
      this.score = 0;
      this.roundTime = 20;
      this.smashedCount = 0;
      this.rows = 4;
      this.cols = 4;
      this.stars = new ButterflySwarm();
      this.clouds = new CloudPool();
      this.scorePopups = new ButterflyPool();
      this.bees = new ButterflySwarm2();
      backdrop = new Cloud2();
      this.missIcon = DrawingUtils.createLineBitmap(ScreenScale.scaleWidth(30), ScreenScale.scaleHeight(30), 255, 0, 0, ScreenScale.scaleWidth(10));
      this.page = page;
      this.holder = this.getHolder();
      this.handler = new Handler();
      // selectedBugs is static, so each new Playfield replaces the list any earlier instance used.
      selectedBugs = new ArrayList();
      this.random = new Random();
      // TimerBar position uses panelY and timerLeft, which are zero unless loadAssets has already
      // run.
      this.roundTimer = new TimerBar(ScreenScale.scaleWidth(90), ScreenScale.scaleHeight(panelY), timerLeft, ScreenScale.scaleHeight(panelY) + ScreenScale.scaleHeight(48));
      this.tip = new TextLabel(scaleX, scaleY);
      this.scoreView = new ScoreDisplay(ScreenScale.getShortSide() - ScreenScale.scaleWidth(25), ScreenScale.scaleHeight(50));
      this.messageBox = new MessageOverlay();
      this.pauseMenu = new ChoicePanel();
      // Each sound is looked up once here and later played, paused or stopped by id.
      this.levelDoneSound = SoundManager.findSound(R.raw.level_done);
      this.scurrySound = SoundManager.findSound(R.raw.scurry);
      this.problemSolvedSound = SoundManager.findSound(R.raw.problem_solved);
      this.timesUpSound = SoundManager.findSound(R.raw.times_up);
      this.oopsSound = SoundManager.findSound(R.raw.oops);
      this.backgroundSound = SoundManager.findSound(R.raw.background);
      this.squashSound = SoundManager.findSound(R.raw.squash);
      this.squash2Sound = SoundManager.findSound(R.raw.squash2);
      this.stungSound = SoundManager.findSound(R.raw.stung);
      // The stored game type picks the puzzle rules; any value other than 1-4 gives AdditionGame.
      if(HighScoreStore.getGameType() == 1) {
         this.rules = new SubtractionGame();
      } else if(HighScoreStore.getGameType() == 2) {
         this.rules = new SumPuzzleRules();
      } else if(HighScoreStore.getGameType() == 3) {
         this.rules = new ProductPuzzleRules();
      } else if(HighScoreStore.getGameType() == 4) {
         this.rules = new DivisionProblems();
      } else {
         this.rules = new AdditionGame();
      }

      this.dimPaint = new Paint();
      this.dimPaint.setARGB(128, 80, 80, 80);
      this.redPaint = DrawingUtils.createPaint(255, 153, 0, 0);
      this.yellowPaint = DrawingUtils.createPaint(255, 255, 255, 0);
      this.greenPaint = DrawingUtils.createPaint(0, 152, 255, 0);
      SoundManager.play(this.backgroundSound);
   }

   /**
    * Column pitch is bugHeight. Example: bugGridLeft 40, bugHeight 100, col 2 gives 40 + 200 + 50
    * = 290.
    */
   private int cellCenterX(int col) {
      return this.bugGridLeft + this.bugHeight * col + this.bugHeight / 2;
   }

   /**
    * Reads the trial type that GameBoardPage holds statically; WAITING_FOR_LEVEL_ACK compares the
    * same field against NOT_TRAIL.
    */
   public static TrialType getMode() {
      return GameBoardPage.storeType;
   }

   /**
    * Fills the static layout, button bitmaps and text paint once; later calls return at once
    * because of initialized.
    */
   public static void loadAssets(Resources resources) {
      if(!initialized) {
         scaleX = ScreenScale.scaleX;
         scaleY = ScreenScale.scaleY;
         viewWidth = ScreenScale.getOffsetX();
         viewHeight = ScreenScale.getOffsetY();
         GameBoardPage.saveTouch(viewWidth, viewHeight);
         playButton = TextBitmapFactory.createTextBitmap(ScreenScale.scaleWidth(200), ScreenScale.scaleHeight(75), resources.getString(R.string.play), ScreenScale.scaleWidth(40));
         quitButton = TextBitmapFactory.createTextBitmap(ScreenScale.scaleWidth(200), ScreenScale.scaleHeight(75), resources.getString(R.string.quit), ScreenScale.scaleWidth(40));
         // infoTop is the long side in unscaled units minus 89. Example: long side 1920 and scaleY
         // 2 give 960 - 89 = 871, so panelY is 879, buttonTop 1758 and scoreTextY (871 + 48) * 2 =
         // 1838.
         infoTop = (int)((ScreenScale.getLongSide() - scaleY * 89.0F) / scaleY);
         panelY = infoTop + 8;
         buttonTop = (int)(panelY * scaleY);
         pauseBottom = (int)((panelY + 48) * scaleY);
         screenRight = ScreenScale.getShortSide();
         pauseLeft = ScreenScale.getShortSide() - ScreenScale.scaleWidth(75);
         timerLeft = pauseLeft - ScreenScale.scaleWidth(20);
         // The board spans unscaled 90 to 927, and scoreCircleX is the 20-unit inset scaled
         // horizontally.
         scoreCircleX = (int)(scoreCircleInset * scaleX);
         boardTop = (int)(90.0F * scaleY);
         boardBottom = (int)(927.0F * scaleY);
         scoreTextY = (int)((infoTop + 48) * scaleY);
         textPaint = new Paint();
         textPaint.setColor(Color.WHITE);
         textPaint.setTextSize(30.0F * scaleY);
         textPaint.setAntiAlias(true);
         textPaint.setTypeface(Typeface.DEFAULT_BOLD);
         textPaint.setTextAlign(Paint.Align.CENTER);
         Cloud2.loadBitmaps(resources);
         initialized = true;
      }

   }

   /**
    * Sends a bug off a random side at a height in the half of the screen below the midpoint
    * between grid top and bottom. Example: canvasHeight 1000 and bugGridTop 200 give minY 600, so
    * the target y falls in 600..999. Unpinning and clearing the rest time let it move there, and
    * hiding label and highlight drops it from view as a puzzle piece.
    */
   private void respawnBug(Butterfly2 bug) {
      bug.setHighlighted(false);
      bug.setShowLabel(false);
      int minY = (this.canvasHeight - this.bugGridTop) / 2 + this.bugGridTop;
      bug.setTarget(this.offscreenX(), minY + this.random.nextInt(this.canvasHeight - minY));
      bug.setPinned(false);
      bug.clearRestTime();
   }

   /**
    * Only toggles label visibility; highlight and halo are left alone.
    */
   private void setAllBugsActive(boolean active) {
      for(int row = 0; row < this.rows; ++row) {
         for(int col = 0; col < this.cols; ++col) {
            this.bugGrid[row][col].setShowLabel(active);
         }
      }

   }

   /**
    * A bug counts as on the grid only when it is resting and its target is exactly its cell
    * centre, so bugs still flying or dropping can't be picked; any exception, such as an index
    * past the grid edge, is logged and treated as off grid.
    */
   private boolean isBugOffGrid(int row, int col) {
      boolean offGrid = true;

      try {
         if(!this.bugGrid[row][col].isResting() || this.cellCenterX(col) != this.bugGrid[row][col].getTargetX() || this.cellCenterY(row) != this.bugGrid[row][col].getTargetY()) {
            return offGrid;
         }

         offGrid = false;
      } catch (Exception e) {
         Log.e("mathbugaboo", "Error in isBugOffGrid: " + row + " " + col + " " + e.getMessage());
         return offGrid;
      }

      return offGrid;
   }

   /**
    * Row pitch is bugWidth. Example: bugGridTop 208, bugWidth 150, row 1 gives 208 + 150 + 75 =
    * 433.
    */
   private int cellCenterY(int row) {
      return this.bugGridTop + this.bugWidth * row + this.bugWidth / 2;
   }

   /**
    * Puts the bees to sleep, then either leaves for the congratulations page with score and hits,
    * or waits for the player to acknowledge the new level.
    */
   private void finishRound() {
      this.bees.sleepAll();
      if(this.rules.isFinished()) {
         this.page.goToCongrats(this.score, this.hits);
      } else {
         this.state = GameState.WAITING_FOR_LEVEL_ACK;
      }

   }

   /**
    * Only timed play can reach the honour roll; the state is set before leaving, so the loop stops
    * updating sprites while that page is shown.
    */
   private void checkHighScore() {
      if(HighScoreStore.isTimed() && HighScoreStore.isHighScore(this.score)) {
         this.state = GameState.WAITING_FOR_HIGHSCORE_ACK;
         this.page.goToHonorRollEntry(this.score);
      } else {
         this.page.goToMainMenu();
      }

   }

   /**
    * Any touch is consumed here, so a tap that misses the message button is thrown away rather
    * than kept for the next frame.
    */
   private boolean isMessageTapped() {
      boolean tapped;
      if(!this.page.isTouched()) {
         tapped = false;
      } else {
         int touchX = this.page.getTouchX();
         int touchY = this.page.getTouchY();
         this.page.clearTouched();
         tapped = MessageOverlay.isTouchOnButton(touchX, touchY);
      }

      return tapped;
   }

   /**
    * Maps levels 1-2 to 0, 3-4 to 1 and 5 or more to 2; the max guards levels below 1.
    */
   private void updateSpeedLevel() {
      this.speedLevel = (this.level - 1) / 2;
      this.speedLevel = Math.max(0, this.speedLevel);
      this.speedLevel = Math.min(2, this.speedLevel);
   }

   /**
    * Centres the grid horizontally and vertically between boardTop and boardBottom; if the rows
    * don't fit, spare is clamped to 0 so the grid starts at boardTop. Example: boardTop 90,
    * boardBottom 927, 4 rows of 150 leave 237, so bugGridTop is 90 + 118 = 208.
    */
   private void layoutGrid() {
      this.bugGridLeft = (ScreenScale.getShortSide() - this.cols * this.bugHeight) / 2;
      int spare = boardBottom - boardTop - this.rows * this.bugWidth;
      if(spare < 0) {
         spare = 0;
      }

      this.bugGridTop = boardTop + spare / 2;
      this.bugGrid = new Butterfly2[this.rows][this.cols];
      int minFrame = this.rules.getMinFrame();
      // Frames are drawn uniformly from getMinFrame to getMaxFrame inclusive; the +1 makes the
      // upper bound reachable.
      int frameRange = 1 + (this.rules.getMaxFrame() - minFrame);

      for(int row = 0; row < this.rows; ++row) {
         for(int col = 0; col < this.cols; ++col) {
            int frame = minFrame + this.random.nextInt(frameRange);
            this.bugGrid[row][col] = new Butterfly2(frame);
            this.bugGrid[row][col].setOffset(row, col);
            this.bugGrid[row][col].setTarget(this.cellCenterX(col), this.cellCenterY(row));
            // Every new bug starts beyond a side edge and aims at its own cell centre.
            this.bugGrid[row][col].setPosX(this.offscreenX());
         }
      }

   }

   /**
    * Half the time one bug width left of the screen, otherwise one bug width past the right edge.
    */
   private int offscreenX() {
      int x;
      if(this.random.nextInt(2) == 1) {
         x = -this.bugHeight;
      } else {
         x = this.canvasWidth + this.bugHeight;
      }

      return x;
   }

   /**
    * One touch can smash several overlapping bugs. Each adds 10 to roundScore and launches 3..9
    * stars.
    */
   private void smashBugs() {
      // The touch is consumed before the scan, and smashed bugs are skipped so one bug can't score
      // twice.
      if(this.page.isTouched()) {
         this.page.clearTouched();

         for(int row = 0; row < this.rows; ++row) {
            for(int col = 0; col < this.cols; ++col) {
               Butterfly2 bug = this.bugGrid[row][col];
               if(!bug.isSmashed() && bug.containsPoint(this.page.getTouchX(), this.page.getTouchY())) {
                  // Picks one of the two squash sounds at random.
                  if(this.random.nextInt(2) == 1) {
                     SoundManager.play(this.squashSound);
                  } else {
                     SoundManager.play(this.squash2Sound);
                  }

                  this.stars.launch(this.random.nextInt(7) + 3, bug.getPosX(), bug.getPosY());
                  this.clouds.spawn(bug.getPosX(), bug.getPosY());
                  this.scorePopups.spawn(bug.getPosX(), bug.getPosY());
                  bug.smash();
                  this.roundScore += 10;
                  ++this.smashedCount;
               }
            }
         }

      }
   }

   /**
    * Starts a fresh board: resets the bonus counter, rebuilds the grid to the rules' size, hides
    * labels, gives each bug a rest time and lets it wander.
    */
   private void startRound() {
      backdrop.randomizeVelocity();
      backdrop.reset();
      this.smashedCount = 0;
      this.rows = this.rules.getRows();
      this.cols = this.rules.getColumns();
      this.layoutGrid();
      this.setAllBugsActive(false);

      for(int row = 0; row < this.rows; ++row) {
         for(int col = 0; col < this.cols; ++col) {
            this.bugGrid[row][col].pickRestTime();
         }
      }

      this.prepareBugs();
      this.roundTime = this.rules.getRoundSeconds();
      this.state = GameState.WAITING_FOR_BUGS_TO_REACH_HOME;
      this.misses = 0;

      // Targets are set again after wander, from each bug's stored column (offset Y) and row
      // (offset X), so every bug heads back to its own cell.
      for(int row = 0; row < this.rows; ++row) {
         for(int col = 0; col < this.cols; ++col) {
            Butterfly2 bug = this.bugGrid[row][col];
            bug.setTarget(this.cellCenterX(bug.getOffsetY()), this.cellCenterY(bug.getOffsetX()));
         }
      }

   }

   /**
    * Static because selectedBugs is static; highlights are turned off before the list is emptied,
    * so no bug stays marked.
    */
   private static void clearSelection() {
      for(int index = 0; index < selectedBugs.size(); ++index) {
         ((Butterfly2)selectedBugs.get(index)).setHighlighted(false);
      }

      selectedBugs.clear();
   }

   private void prepareBugs() {
      for(int row = 0; row < this.rows; ++row) {
         for(int col = 0; col < this.cols; ++col) {
            this.bugGrid[row][col].wander();
         }
      }

   }

   /**
    * Clears halos only; highlights and selectedBugs are left as they are.
    */
   private void deselectAll() {
      for(int row = 0; row < this.rows; ++row) {
         for(int col = 0; col < this.cols; ++col) {
            this.bugGrid[row][col].setHaloVisible(false);
         }
      }

   }

   /**
    * Clearing running ends the loop after its current frame, and join waits for that; sound and
    * timer are paused first, and gameThread is nulled so start can make a new one.
    */
   public final void stop() {
      this.running = false;
      SoundManager.pauseAll();
      this.roundTimer.pause();

      try {
         this.gameThread.join();
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      this.gameThread = null;
   }

   /**
    * If the game was paused when stopped, sound and timer stay paused until the Play button is
    * hit; otherwise they resume here.
    */
   public final void start() {
      this.running = true;
      this.updateSpeedLevel();
      if(this.state != GameState.PAUSING) {
         SoundManager.resumeAll();
         this.roundTimer.resume();
         SoundManager.play(this.backgroundSound);
      }

      this.gameThread = new Thread(this);
      this.gameThread.start();
   }

   /**
    * Idles the state before leaving for the main menu, so the switch in run does nothing further.
    */
   public final void goIdle() {
      this.state = GameState.IDLING;
      this.page.goToMainMenu();
   }

   @Override
   public final void run() {
      // Starting at 0 means the first frame never sleeps.
      long lastFrameTime = 0L;

      while(this.running) {
         long now = System.currentTimeMillis();
         // hold the loop to one frame every 50 ms
         if(now - lastFrameTime < 50L) {
            try {
               // Sleeps only the rest of the 50 ms; an interrupted sleep is ignored and the frame
               // proceeds.
               Thread.sleep(50L - (now - lastFrameTime));
            } catch (Exception e) {
            }
         }

         // If the surface isn't valid no frame is drawn or stepped, yet lastFrameTime still
         // advances at the bottom of the loop.
         if(this.holder.getSurface().isValid()) {
            Canvas canvas = this.holder.lockCanvas();
            if(canvas != null) {
               if(this.state != GameState.PAUSING) {
                  boolean pauseTapped;
                  if(this.page.isTouched()) {
                     int touchX = this.page.getTouchX();
                     int touchY = this.page.getTouchY();
                     // The hit box reaches 20 px past the pause button on each side. The touch is
                     // consumed only when it lands there, so other states still see a touch that
                     // misses it.
                     pauseTapped = touchX > pauseLeft - 20 && touchX < screenRight + 20 && touchY > buttonTop - 20 && touchY < pauseBottom + 20;
                  } else {
                     pauseTapped = false;
                  }

                  if(pauseTapped) {
                     this.page.clearTouched();
                     this.savedState = this.state;
                     this.roundTimer.pause();
                     SoundManager.pauseAll();
                     this.state = GameState.PAUSING;
                  }
               }

               switch(this.state) {
               // Runs once per game: sizes come from the screen, Butterfly2 learns the bounds and
               // this view, the pools bind to this view, and the first board starts.
               case STARTING:
                  this.canvasWidth = ScreenScale.getShortSide();
                  this.canvasHeight = ScreenScale.getLongSide();
                  Butterfly2.setPlayfield(this);
                  Butterfly2.setBounds(boardTop, this.canvasWidth, this.canvasHeight);
                  this.bugHeight = Butterfly2.getBugHeight();
                  this.bugWidth = Butterfly2.getBugWidth();
                  this.bees.setup(canvas, this, boardTop);
                  this.stars.init(this);
                  this.clouds.init(this);
                  this.scorePopups.setup(this);
                  this.updateSpeedLevel();
                  this.startRound();
                  SoundManager.play(this.scurrySound);
                  break;
               case WAITING_FOR_BUGS_TO_REACH_HOME: {
                  int restingCount = 0;
                  for(int row = 0; row < this.rows; ++row) {
                     for(int col = 0; col < this.cols; ++col) {
                        if(this.bugGrid[row][col].isResting()) {
                           ++restingCount;
                        }
                     }
                  }

                  // Labels are assigned only once every bug rests, filled row by row from the
                  // array rules.startLevel produced, and the timer starts with the first target.
                  if(restingCount == this.rows * this.cols) {
                     clearSelection();
                     int[] labels = new int[this.rows * this.cols];
                     this.rules.startLevel(labels, this.rows * this.cols);
                     int labelIndex = 0;

                     for(int row = 0; row < this.rows; ++row) {
                        for(int col = 0; col < this.cols; ++col) {
                           this.bugGrid[row][col].setLabel(labels[labelIndex]);
                           ++labelIndex;
                        }
                     }

                     this.targetKind = this.rules.randomTarget();
                     this.roundTimer.start(this.roundTime);
                     this.state = GameState.FADING_IN_NUMBERS;
                     this.setAllBugsActive(true);
                     Butterfly2.start();
                     break;
                  }

                  // The scurry sound fades as bugs land. Example: 16 bugs with 12 resting gives
                  // volume 4 / 16 = 0.25.
                  float volume = (float)(this.rows * this.cols - restingCount) / (float)(this.rows * this.cols);
                  SoundManager.setVolume(this.scurrySound, volume);
                  break;
               }
               case FADING_IN_NUMBERS:
                  if(Butterfly2.isFullyVisible()) {
                     this.state = GameState.WAITING_FOR_USER_TO_PICK_BUG;
                  }
                  break;
               case WAITING_FOR_USER_TO_PICK_BUG:
                  if(this.page.isTouched()) {
                     this.page.clearTouched();
                     // The touch is consumed whether or not it hits the grid, so a tap outside
                     // leaves the state unchanged.
                     boolean inGrid = this.page.getTouchX() >= this.bugGridLeft && this.page.getTouchY() >= this.bugGridTop && this.page.getTouchX() <= this.bugGridLeft + this.cols * this.bugHeight && this.page.getTouchY() <= this.bugGridTop + this.rows * this.bugWidth;
                     if(inGrid) {
                        // Row comes from y over the row pitch and column from x over the column
                        // pitch. Example: bugGridLeft 40, bugHeight 100, touch x 255 gives column
                        // 2.
                        int row = (this.page.getTouchY() - this.bugGridTop) / this.bugWidth;
                        int col = (this.page.getTouchX() - this.bugGridLeft) / this.bugHeight;
                        if(row >= 0 && row <= this.rows && col >= 0 && col <= this.cols && !this.isBugOffGrid(row, col)) {
                           // A haloed bug has already been marked as over target; tapping it only
                           // plays the oops sound.
                           if(this.bugGrid[row][col].isHaloVisible()) {
                              SoundManager.play(this.oopsSound);
                              break;
                           }

                           // Tapping a highlighted bug unpicks it: it is removed from selectedBugs
                           // by matching row and column, and all halos are cleared.
                           if(this.bugGrid[row][col].isHighlighted()) {
                              Butterfly2 tapped = this.bugGrid[row][col];
                              tapped.setHighlighted(false);

                              for(int index = 0; index < selectedBugs.size(); ++index) {
                                 if(((Butterfly2)selectedBugs.get(index)).getOffsetX() == tapped.getOffsetX() && ((Butterfly2)selectedBugs.get(index)).getOffsetY() == tapped.getOffsetY()) {
                                    selectedBugs.remove(index);
                                 }
                              }

                              this.deselectAll();
                              break;
                           }

                           this.bugGrid[row][col].setHighlighted(true);
                           selectedBugs.add(this.bugGrid[row][col]);
                           // Going over the target marks every bug sharing this label with a halo,
                           // then undoes the newest pick, which is the bug just added.
                           if(this.rules.isOverTarget(selectedBugs, this.targetKind)) {
                              this.bugGrid[row][col].setHaloVisible(true);
                              int label = this.bugGrid[row][col].getLabel();

                              for(int otherRow = 0; otherRow < this.rows; ++otherRow) {
                                 for(int otherCol = 0; otherCol < this.cols; ++otherCol) {
                                    if(this.bugGrid[otherRow][otherCol].getLabel() == label) {
                                       this.bugGrid[otherRow][otherCol].setHaloVisible(true);
                                    }
                                 }
                              }

                              int lastIndex = selectedBugs.size() - 1;
                              if(lastIndex >= 0) {
                                 ((Butterfly2)selectedBugs.get(lastIndex)).setHighlighted(false);
                                 selectedBugs.remove(lastIndex);
                              }

                              SoundManager.play(this.oopsSound);
                              ++this.hits;
                              ++this.misses;
                              // A 10-point penalty clamped at zero; after three such picks the
                              // game waits for the try-again message.
                              this.score -= 10;
                              if(this.score < 0) {
                                 this.score = 0;
                              }

                              if(this.misses >= 3) {
                                 this.state = GameState.WAITING_FOR_MISSED_TOO_MANY_ACK;
                              }
                              break;
                           }

                           // A solved group: halos clear, the rules record it and the score grows
                           // by the points below.
                           if(this.rules.matchesTarget(selectedBugs, this.targetKind)) {
                              this.deselectAll();
                              SoundManager.play(this.problemSolvedSound);
                              ++this.completedGroups;
                              this.rules.markFinished();
                              int previousScore = this.score;
                              // In timed play points come from
                              // multiply with the seconds left. Otherwise points are a level-based
                              // value rounded down to a multiple of 5, plus 10. Example: level 1
                              // gives 10, level 3 gives 20 (10.5 / 5 = 2, times 5, plus 10), level
                              // 7 gives 30.
                              float points = HighScoreStore.isTimed() ? (float)this.rules.multiply(this.roundTimer.remainingSeconds(), this.level) : (int)((10.0F * (float)this.level / 3.0F + 0.5F) / 5.0F) * 5 + 10;
                              // Adding 0.5 before the cast rounds positive points to the nearest
                              // whole number, and negative points count as zero. Example: 37.6
                              // becomes 38.
                              this.score = Math.max(0, (int)(points + 0.5D)) + previousScore;
                              this.roundTimer.hide();
                              int[] pickedLabels = new int[selectedBugs.size()];

                              for(int index = 0; index < selectedBugs.size(); ++index) {
                                 pickedLabels[index] = ((Butterfly2)selectedBugs.get(index)).getLabel();
                              }

                              // The picked labels leave the rules' pool before the next target is
                              // chosen, so that target is drawn only from what remains.
                              this.rules.removePicked(pickedLabels, selectedBugs.size());
                              this.nextTargetKind = this.rules.randomTarget();
                              this.outOfTargets = this.nextTargetKind < 0;
                              if(this.outOfTargets) {
                                 this.misses = 0;
                              }

                              // move each picked bug to the top of its column, shifting the others down
                              for(int index = 0; index < selectedBugs.size(); ++index) {
                                 Butterfly2 picked = (Butterfly2)selectedBugs.get(index);
                                 // Row is read from offset X and column from offset Y. Example: a
                                 // pick at row 2 moves rows 1 and 0 down to rows 2 and 1 and takes
                                 // row 0 itself; a later pick in the same column is moved from its
                                 // updated row.
                                 int pickedRow = picked.getOffsetX();
                                 int pickedCol = picked.getOffsetY();

                                 for(; pickedRow - 1 >= 0; --pickedRow) {
                                    this.bugGrid[pickedRow][pickedCol] = this.bugGrid[pickedRow - 1][pickedCol];
                                    this.bugGrid[pickedRow][pickedCol].setOffset(pickedRow, pickedCol);
                                 }

                                 this.bugGrid[0][pickedCol] = picked;
                                 this.bugGrid[0][pickedCol].setOffset(0, pickedCol);
                              }

                              // Each touched column gets new targets at its rows' centres, keeping
                              // x, and clearing rest time makes the shifted bugs fly to them.
                              for(int index = 0; index < selectedBugs.size(); ++index) {
                                 int pickedCol = ((Butterfly2)selectedBugs.get(index)).getOffsetY();

                                 for(int columnRow = 0; columnRow < this.rows; ++columnRow) {
                                    this.bugGrid[columnRow][pickedCol].setTarget(this.bugGrid[columnRow][pickedCol].getTargetX(), this.cellCenterY(columnRow));
                                    this.bugGrid[columnRow][pickedCol].clearRestTime();
                                 }
                              }

                              // Picked bugs now hold row 0 of their columns, but respawnBug
                              // overwrites their target so they fly off-screen instead.
                              for(int index = 0; index < selectedBugs.size(); ++index) {
                                 this.respawnBug((Butterfly2)selectedBugs.get(index));
                              }

                              this.state = GameState.WAITING_FOR_BUGS_TO_DROP_DOWN_AND_BUGS_EXIT;
                           }
                        }
                     }
                     break;
                  }

                  // Timer expiry is only checked on frames without a touch, because the touch
                  // branch always breaks first. Only timed play can run
                  // out of time.
                  if(HighScoreStore.isTimed() && this.roundTimer.isExpired()) {
                     SoundManager.play(this.timesUpSound);
                     SoundManager.stop(this.backgroundSound);
                     this.state = GameState.WAITING_FOR_TIMES_UP_ACK;
                  }
                  break;
               // Waits until each bug has either come to rest in its slot or left the screen.
               case WAITING_FOR_BUGS_TO_DROP_DOWN_AND_BUGS_EXIT: {
                  int settledCount = 0;
                  for(int row = 0; row < this.rows; ++row) {
                     for(int col = 0; col < this.cols; ++col) {
                        if(this.bugGrid[row][col].isResting() || this.bugGrid[row][col].isOffscreen()) {
                           ++settledCount;
                        }
                     }
                  }

                  if(settledCount == this.rows * this.cols) {
                     this.bees.sleepAll();
                     // An empty board advances the rules. If getLevel then exceeds the level, the
                     // bonus smash phase follows; otherwise a new board starts at the same level.
                     if(this.outOfTargets) {
                        this.rules.advance();
                        if(this.rules.getLevel() > this.level) {
                           SoundManager.stop(this.backgroundSound);
                           SoundManager.play(this.levelDoneSound);
                           this.outOfTargets = false;
                           this.state = GameState.WAITING_FOR_SMASH_ACK;
                           break;
                        }

                        SoundManager.play(this.scurrySound);
                        SoundManager.play(this.backgroundSound);
                        this.page.clearTouched();
                        this.startRound();
                        break;
                     }

                     // Targets remain on this board, so the timer restarts at full length and the
                     // target chosen after the solve takes effect.
                     this.roundTimer.start(this.roundTime);
                     this.targetKind = this.nextTargetKind;
                     clearSelection();
                     this.state = GameState.WAITING_FOR_USER_TO_PICK_BUG;
                  }
                  break;
               }
               // Tapping the bonus message calls rules.retreat, then builds a fresh grid whose
               // bugs are pinned and set wandering, and starts the 15-second bonus clock.
               case WAITING_FOR_SMASH_ACK:
                  if(this.isMessageTapped()) {
                     this.rules.retreat();
                     this.rows = this.rules.getRows();
                     this.cols = this.rules.getColumns();
                     this.layoutGrid();
                     this.setAllBugsActive(false);

                     for(int row = 0; row < this.rows; ++row) {
                        for(int col = 0; col < this.cols; ++col) {
                           this.bugGrid[row][col].setPinned(true);
                        }
                     }

                     this.prepareBugs();
                     this.levelStartTime = System.currentTimeMillis();
                     this.beeTouched = false;
                     // Level 1 gives min(5, 5) = 5 bees, and any higher level also gives 5.
                     this.bees.wakeUp(Math.min(this.level + 4, 5));
                     this.roundScore = 0;
                     this.state = GameState.WAITING_FOR_BUGS_TO_BE_SMASHED_AS_BUGS_WANDER;
                  }
                  break;
               case WAITING_FOR_BUGS_TO_BE_SMASHED_AS_BUGS_WANDER: {
                  this.beeTouched = false;
                  boolean beeHit;
                  // The touch is consumed here only if it hit a bee; otherwise smashBugs consumes
                  // it.
                  if(this.page.isTouched() && this.bees.onTouch(this.page.getTouchX(), this.page.getTouchY())) {
                     this.page.clearTouched();
                     SoundManager.play(this.stungSound);
                     beeHit = true;
                  } else {
                     beeHit = false;
                  }

                  boolean roundOver;
                  if(beeHit) {
                     roundOver = true;
                     this.beeTouched = true;
                     this.touchTime = System.currentTimeMillis();
                  } else {
                     this.smashBugs();
                     roundOver = this.smashedCount >= this.rows * this.cols;
                  }

                  // Either way the rules advance; a bee touch first shows the spinning bees for
                  // two seconds, a full smash finishes at once.
                  if(roundOver) {
                     this.rules.advance();
                     if(this.beeTouched) {
                        this.state = GameState.BEE_WAS_JUST_TOUCHED;
                        break;
                     }

                     this.finishRound();
                     break;
                  }

                  // After 15 s the unsmashed bugs fly off and the bees sleep, but smashing stays
                  // possible until every bug has settled.
                  if(System.currentTimeMillis() - this.levelStartTime > 15000L) {
                     this.state = GameState.WAITING_FOR_BUGS_TO_BE_SMASHED_AS_BUGS_EXIT;

                     for(int row = 0; row < this.rows; ++row) {
                        for(int col = 0; col < this.cols; ++col) {
                           if(!this.bugGrid[row][col].isSmashed()) {
                              this.respawnBug(this.bugGrid[row][col]);
                           }
                        }
                     }

                     this.bees.sleepAll();
                  }
                  break;
               }
               case WAITING_FOR_BUGS_TO_BE_SMASHED_AS_BUGS_EXIT: {
                  this.smashBugs();
                  int doneCount = 0;
                  for(int row = 0; row < this.rows; ++row) {
                     for(int col = 0; col < this.cols; ++col) {
                        // A bug counts as done once it rests, has left the screen or was smashed.
                        if(this.bugGrid[row][col].isResting() || this.bugGrid[row][col].isOffscreen() || this.bugGrid[row][col].isSmashed()) {
                           ++doneCount;
                        }
                     }
                  }

                  if(doneCount >= this.rows * this.cols) {
                     this.rules.advance();
                     this.finishRound();
                  }
                  break;
               }
               // The bonus points are only banked when the message is tapped; trial play past
               // level 2 posts ContinuePromptRunnable through the Handler made in the constructor
               // and waits for its own acknowledgement.
               case WAITING_FOR_LEVEL_ACK:
                  this.bees.sleepAll();
                  if(this.isMessageTapped()) {
                     this.page.clearTouched();
                     this.score += this.roundScore;
                     if(GameBoardPage.storeType != TrialType.NOT_TRAIL && this.level > 2) {
                        this.state = GameState.WAITING_FOR_TRIAL_OVER_ACK;
                        this.handler.post(new ContinuePromptRunnable(this));
                        break;
                     }

                     if(this.rules.isFinished()) {
                        this.page.goToCongrats(this.score, this.hits);
                        break;
                     }

                     SoundManager.play(this.scurrySound);
                     SoundManager.play(this.backgroundSound);
                     this.startRound();
                  }
                  break;
               // Both end-of-game messages lead to checkHighScore on a tap.
               case WAITING_FOR_TIMES_UP_ACK:
               case WAITING_FOR_MISSED_TOO_MANY_ACK:
                  if(this.isMessageTapped()) {
                     this.checkHighScore();
                  }
                  break;
               // The first choice-panel button resumes the saved state with timer and sound; the
               // second quits through checkHighScore.
               case PAUSING: {
                  boolean resumeTapped;
                  if(!this.page.isTouched()) {
                     resumeTapped = false;
                  } else {
                     int touchX = this.page.getTouchX();
                     int touchY = this.page.getTouchY();
                     resumeTapped = this.pauseMenu.hitsFirst(touchX, touchY);
                  }

                  if(resumeTapped) {
                     this.state = this.savedState;
                     this.roundTimer.resume();
                     SoundManager.resumeAll();
                     SoundManager.play(this.backgroundSound);
                     this.page.clearTouched();
                     break;
                  }

                  boolean quitTapped;
                  // This touch check is reached only when the first button was missed, and it
                  // consumes the touch whether or not it hits the second.
                  if(!this.page.isTouched()) {
                     quitTapped = false;
                  } else {
                     int touchX = this.page.getTouchX();
                     int touchY = this.page.getTouchY();
                     this.page.clearTouched();
                     quitTapped = this.pauseMenu.hitsSecond(touchX, touchY);
                  }

                  if(quitTapped) {
                     this.checkHighScore();
                  }
                  break;
               }
               // The two-second pause lets the bees spin before the round ends; the touch is
               // cleared so an old tap can't reach the next state.
               case BEE_WAS_JUST_TOUCHED:
                  if(System.currentTimeMillis() - this.touchTime > 2000L) {
                     this.page.clearTouched();
                     this.finishRound();
                  }
                  break;
               case WAITING_FOR_TRIAL_OVER_ACK:
                  if(this.isMessageTapped()) {
                     this.page.clearTouched();
                     this.page.goToMainMenu();
                  }
                  break;
               default:
                  break;
               }

               // Sprites freeze while paused or on the honour-roll page; right after a bee touch
               // only the bees animate.
               if(this.state != GameState.PAUSING && this.state != GameState.WAITING_FOR_HIGHSCORE_ACK) {
                  if(this.state != GameState.BEE_WAS_JUST_TOUCHED) {
                     for(int row = 0; row < this.rows; ++row) {
                        for(int col = 0; col < this.cols; ++col) {
                           this.bugGrid[row][col].update();
                        }
                     }

                     backdrop.move();
                     this.bees.updateAll();
                     this.bees.updateSound();
                     this.stars.updateAll();
                     this.clouds.update();
                     this.scorePopups.updateAll();
                  } else {
                     this.bees.spinAll();
                     this.bees.updateSound();
                  }
               }

               if(canvas != null) {
                  // The frame is redrawn in full each pass: background colour, drifting backdrop,
                  // then two dimmed strips for the top bar and the bottom info panel.
                  canvas.drawARGB(255, 118, 255, 255);
                  backdrop.draw(canvas);
                  canvas.drawRect(ScreenScale.scaleWidth(10), ScreenScale.scaleHeight(10), ScreenScale.getShortSide() - ScreenScale.scaleWidth(10), ScreenScale.scaleHeight(90), this.dimPaint);
                  canvas.drawRect(ScreenScale.scaleWidth(10), ScreenScale.scaleHeight(infoTop), ScreenScale.getShortSide() - ScreenScale.scaleWidth(10), ScreenScale.scaleHeight(infoTop) + ScreenScale.scaleHeight(67), this.dimPaint);
                  int pauseX = pauseLeft;
                  int pauseY = buttonTop;
                  int pauseSize = ScreenScale.scaleWidth(50);
                  Paint circlePaint = this.greenPaint;
                  Paint barPaint = this.yellowPaint;
                  if(canvas != null) {
                     // Pause button is a circle pauseSize across with two bars one eighth of it
                     // wide. Example: pauseSize 100 gives a unit of 12, bars spanning 18 to 6 px
                     // left and 6 to 18 px right of centre, each 48 px tall.
                     canvas.drawCircle(pauseSize / 2 + pauseX, pauseSize / 2 + pauseY, pauseSize / 2, circlePaint);
                     int centerX = pauseX + pauseSize / 2;
                     int centerY = pauseY + pauseSize / 2;
                     int barUnit = pauseSize / 8;
                     canvas.drawRect(centerX - 1.5F * barUnit, centerY - 2.0F * barUnit, centerX - 0.5F * barUnit, centerY + 2.0F * barUnit, barPaint);
                     canvas.drawRect(centerX + 1.5F * barUnit, centerY - 2.0F * barUnit, centerX + 0.5F * barUnit, centerY + 2.0F * barUnit, barPaint);
                  }

                  int levelX = scoreCircleX;
                  int levelY = buttonTop;
                  int levelSize = ScreenScale.scaleWidth(50);
                  Paint levelPaint = this.redPaint;
                  if(canvas != null) {
                     canvas.drawCircle(levelX + levelSize / 2, levelY + levelSize / 2, levelSize / 2, levelPaint);
                  }

                  // The level number is centred horizontally on the red circle and drawn at
                  // scoreTextY.
                  canvas.drawText(Integer.toString(this.level), scoreCircleX + ScreenScale.scaleWidth(50) / 2, scoreTextY, textPaint);
                  // The hint is rebuilt every frame from the current picks and target.
                  this.tip.drawText(canvas, this.rules.formatHint(selectedBugs, this.targetKind));
                  // The timer is hidden during both bonus states and in untimed play.
                  if(HighScoreStore.isTimed() && this.state != GameState.WAITING_FOR_BUGS_TO_BE_SMASHED_AS_BUGS_WANDER && this.state != GameState.WAITING_FOR_BUGS_TO_BE_SMASHED_AS_BUGS_EXIT) {
                     this.roundTimer.draw(canvas);
                  }

                  this.scoreView.draw(canvas, this.score);

                  // One icon per miss, spaced by the icon width plus 10 scaled pixels, starting 15
                  // scaled pixels from the left.
                  for(int missIndex = 0; missIndex < this.misses; ++missIndex) {
                     canvas.drawBitmap(this.missIcon, ScreenScale.scaleWidth(15) + (ScreenScale.scaleWidth(10) + this.missIcon.getWidth()) * missIndex, ScreenScale.scaleHeight(100), null);
                  }

                  // Bugs are drawn first, so clouds, stars, score popups and bees appear on top of
                  // them.
                  for(int row = 0; row < this.rows; ++row) {
                     for(int col = 0; col < this.cols; ++col) {
                        this.bugGrid[row][col].draw(canvas);
                     }
                  }

                  this.clouds.draw(canvas);
                  this.stars.drawAll(canvas);
                  this.scorePopups.drawAll(canvas);
                  this.bees.drawAll(canvas);
                  // The level number and speed are raised here in the draw block, not in the state
                  // switch, so they change on the first drawn frame of the level acknowledgement.
                  // They are recomputed from getLevel on every frame until the tap.
                  if(this.state == GameState.WAITING_FOR_LEVEL_ACK) {
                     this.bees.sleepAll();
                     if(!this.rules.isFinished()) {
                        this.level = this.rules.getLevel();
                        this.updateSpeedLevel();
                        String newLevel = this.getResources().getString(R.string.new_level);
                        String message = newLevel + ": " + this.level + "!";
                        this.messageBox.setMessage(message);
                     }

                     this.messageBox.draw(canvas);
                  }

                  // Each waiting state supplies its own message text; messageBox is shared, so the
                  // text is set again on every frame it is drawn.
                  if(this.state == GameState.WAITING_FOR_SMASH_ACK) {
                     this.messageBox.setMessage(this.getResources().getString(R.string.catch_butterflies));
                     this.messageBox.draw(canvas);
                  }

                  if(this.state == GameState.WAITING_FOR_TIMES_UP_ACK) {
                     MessageOverlay box = this.messageBox;
                     String title = this.getResources().getString(R.string.times_up);
                     String scoreLine = this.getResources().getString(R.string.score) + ScoreDisplay.formatScore(this.score);
                     box.setMessages(title, scoreLine);
                     this.messageBox.draw(canvas);
                  }

                  if(this.state == GameState.WAITING_FOR_MISSED_TOO_MANY_ACK) {
                     MessageOverlay box = this.messageBox;
                     String title = this.getResources().getString(R.string.try_again);
                     String scoreLine = this.getResources().getString(R.string.score) + ScoreDisplay.formatScore(this.score);
                     box.setMessages(title, scoreLine);
                     this.messageBox.draw(canvas);
                  }

                  // The pause menu shows the Play and Quit bitmaps built in loadAssets, with Play
                  // as the first choice that hitsFirst tests.
                  if(this.state == GameState.PAUSING) {
                     this.pauseMenu.setImages(playButton, quitButton);
                     this.pauseMenu.draw(canvas, this.canvasWidth, this.canvasHeight);
                  }
               }

               // Posts the finished frame; this runs only when lockCanvas returned a canvas.
               this.holder.unlockCanvasAndPost(canvas);
            }
         }

         // Records the time read before any sleep, so the next wait is measured from that point.
         lastFrameTime = now;
      }
   }
}
