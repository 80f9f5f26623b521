package com.sylevel.litebutterfly;

import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Used to peform operations on the instance of HighScores, which can be saved to disk.
 *
 * The top high scores are maintained for each operator.  It is possible to test whether
 * a score is a high score or the top score, and to add a new score or high score.
 *
 * A version string is saved at the start of the file to make sure files are not interpreted
 * according to some old format.  When a file is read, certain checks are performed, and if
 * they fail, the file is written again with the values currently held.
 *
 * The class maintains other settings that apply to the entire game, such as the currently selected
 * game type, the difficulty, timed, and soundOn.
 */
public final class HighScoreStore {

	/**
	 * Defaults for the settings. load overwrites them from the file, and save writes them back in
	 * the same order.
	 */
	private static int gameType = 0;
	private static int difficulty = 0;
	private static boolean soundOn = true;
	private static boolean timed = true;
	/**
	 * Must equal the first line of the file. Any other first line makes load treat the file as
	 * unreadable and rewrite it.
	 */
	private static String fileVersion = "V2";

	private static Resources resources;

	/**
	 * One table per game type, 0 to 4. Game type 2 is never selected, since setGameType and
	 * readSettings map it onto 0.
	 */
	private static HighScoreTable[] highScores = new HighScoreTable[5];
	
	private static String storagePath;
	private static boolean internalStorage = false;
	private static boolean loaded = false;

	/**
	 * Only 0 to 4 are accepted. Anything else leaves the current game type unchanged.
	 */
	public static void setGameType(int gameType) {
		if (gameType >= 0) {
			if (gameType < 5) {
			    // game type 2 is mapped onto game type 0
			    if (gameType == 2) {
			        HighScoreStore.gameType = 0;
			    } else {
			        HighScoreStore.gameType = gameType;
			    }
			}
		}
	}

	public static boolean isSoundOn() {
		return soundOn;
	}

	public static void setSoundOn(boolean soundOn) {
		HighScoreStore.soundOn = soundOn;
	}
	
	public static boolean isTimed() {
		return timed;
	}

	public static void setTimed(boolean timed) {
		HighScoreStore.timed = timed;
	}
	
	/**
	 * The stored setting is kept and saved even while a trial forces 1.
	 */
	public static int getDifficulty() {
	    // trial versions always use difficulty 1
	    if (Playfield.getMode() != TrialType.NOT_TRAIL ) {
	        return 1;
	    }
        return difficulty;
    }

	/**
	 * Values outside 0 to 2 are ignored, matching the range readDifficulty accepts.
	 */
	public static void setDifficulty(int difficulty) {
	    if ((difficulty >= 0) && (difficulty <= 2)) {
	        HighScoreStore.difficulty = difficulty;
	    }
    }

	public static int getGameType() {
		return gameType;
	}

	/**
	 * Runs once per process. loaded is set before reading, so a failed or partial read is not
	 * retried on later calls.
	 */
	public static void load(Resources appResources) {
		if (!HighScoreStore.loaded) {

			HighScoreStore.resources = appResources;

			// reset the High Score array
			for (int i = 0; i < HighScoreStore.highScores.length; i++) {
				// Tables start empty, so a missing file or a read that fails part way leaves empty
				// slots rather than stale scores.
				HighScoreStore.highScores[i] = new HighScoreTable(
						HighScoreStore.resources
								.getString(R.string.empty_high_score));
				HighScoreStore.highScores[i].reset();
			}
			
			// Set before the file access so that an exception below still marks the store as
			// loaded.
			HighScoreStore.loaded = true;

			try {

				// try first to use the directory on the external device.
				// If the external storage directory is unavailable, the app uses internal storage.
				
				String state = android.os.Environment.getExternalStorageState();
				
				if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
					
					// External storage is available as a rw directory.
					HighScoreStore.storagePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
							+ java.io.File.separator + ".butterflymath";
					HighScoreStore.internalStorage = false;
					
					// check that the file can be read - if not, fall back onto internal storage
					if (!canUseStorage()) {
						HighScoreStore.storagePath = ".butterflymath";
						HighScoreStore.internalStorage = true;
					}
				} else {
					// External storage is not available - use internal
					HighScoreStore.storagePath = ".butterflymath";
					HighScoreStore.internalStorage = true;
				}
				
				// A missing file leaves the defaults in place and nothing is written here.
				InputStream fileStream = null;
				try {
					// Read from the storage chosen above.
					fileStream = new FileInputStream(HighScoreStore.storagePath);
				} catch (FileNotFoundException e) {
					// There is no data file yet.
					return;
				}

				BufferedReader scoreStream = new BufferedReader(new InputStreamReader(fileStream));
				boolean ok = true;

				// The file is 55 lines: version, game type, sound, timed, five tables of five score
				// and name pairs (50 lines), then difficulty. readLineOrUnknown turns a missing
				// first line into a value that never matches the version.
				ok = (readLineOrUnknown(scoreStream).compareTo(HighScoreStore.fileVersion) == 0);

				// Each step runs only if all earlier ones succeeded, so the lines must be read in
				// exactly the order save writes them.
				if (ok) {
					ok = HighScoreStore.readSettings(scoreStream);
				}
				
				if (ok) {
					ok = HighScoreStore.readScoreTable(scoreStream, 0);
				}
				if (ok) {
					ok = HighScoreStore.readScoreTable(scoreStream, 1);
				}
				if (ok) {
					ok = HighScoreStore.readScoreTable(scoreStream, 2);
				}
				if (ok) {
					ok = HighScoreStore.readScoreTable(scoreStream, 3);
				}
				if (ok) {
					ok = HighScoreStore.readScoreTable(scoreStream, 4);
				}
				if (ok) {
					ok = HighScoreStore.readDifficulty(scoreStream);
				}
				
				try {
					scoreStream.close();
				} catch (IOException e) {
					// do nothing
				}
				
				try {
					fileStream.close();
				} catch (IOException e) {
					// do nothing
				}

				// Rewrite the file if it could not be read completely.
				if (!ok) {
					// Rewrites with whatever was read so far plus defaults for the rest, so the
					// next load finds a complete file.
					save();
				}
				
			} catch (Exception e) {
				Log.e("butterflymath", "Unable to load: " + e.getMessage());
			}
		}
	}

	/**
	 * Reads game type, sound and timed, one integer per line. At end of file readLine gives null and
	 * parseInt throws, which returns false.
	 */
	private static boolean readSettings(BufferedReader scoreStream) {
		boolean ok = true;
		int temp;

		// Setup defaults.
		HighScoreStore.gameType = 0;
		// Defaults are set before parsing so fields not reached keep them.
		HighScoreStore.soundOn = true;
		HighScoreStore.timed = true;


		try {
			temp = Integer.parseInt(scoreStream.readLine());
			HighScoreStore.gameType = temp;

			temp = Integer.parseInt(scoreStream.readLine());
			// Any nonzero value counts as on. writeSettings stores 1 or 0.
			HighScoreStore.soundOn = (temp != 0);

			temp = Integer.parseInt(scoreStream.readLine());
			HighScoreStore.timed = (temp != 0);
			
		} catch (NumberFormatException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		
		// game type 2 is mapped onto game type 0
		if (gameType == 2) {
		    gameType = 0;
		}

		// Check file data.
		if (HighScoreStore.gameType < 0 || HighScoreStore.gameType > 4) {
			HighScoreStore.gameType = 0;
		}

		return ok;
	}

	/**
	 * Reads five score and name pairs into the table for the given game type, then sorts them highest
	 * first. Returns false on a missing or malformed score line.
	 */
	private static boolean readScoreTable(BufferedReader scoreStream, int gameType) {
		int i;
		int score;
		String scoreName;
		boolean ok = false;

		final String EMPTYSLOT = HighScoreStore.resources.getString(R.string.empty_high_score);

		// read in the scoreStream to assemble the high score arrays.
		i = 0;

		while (i < 5) {

			if (HighScoreStore.highScores[gameType] == null) {
				HighScoreStore.highScores[gameType] = new HighScoreTable(EMPTYSLOT);
			}

			// Read a score value.
			try {
				score = Integer.parseInt(scoreStream.readLine());
			} catch (NumberFormatException e) {
				// A bad number clears the whole table, dropping pairs already read for this game type.
				HighScoreStore.highScores[gameType].reset();
				return false;
			} catch (IOException e) {
				return ok;
			}

			// Validate the score value
			if (score < 0) {
				score = 0;
			}

			// Read the score name.
			try {
				scoreName = scoreStream.readLine();
			} catch (IOException e) {
				return ok;
			}

			// A missing or empty name line gets the empty slot text, so the pair still counts.
			if ((scoreName == null) || (scoreName.length() <= 0)) {
				scoreName = HighScoreStore.resources.getString(R.string.empty_high_score);
			}

			HighScoreStore.highScores[gameType].setScore(i, score);
			HighScoreStore.highScores[gameType].setName(i, scoreName);

			i++;
		}

		HighScoreStore.highScores[gameType].sortDescending();
		ok = true;

		return ok;
	}

	/**
	 * Difficulty is 0 unless a valid line follows. Out of range values also become 0.
	 */
	private static boolean readDifficulty(BufferedReader scoreStream) {
	    String s;
	    int diff = 0;
        boolean ok = false;

        difficulty = 0;

        try {
            s = scoreStream.readLine();
            diff = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return false;
        } catch (IOException e) {
            return ok;
        }

       
        if ((diff < 0) || (diff > 2)) {
            diff = 0;
        }
        ok = true;
        difficulty = diff;
        
        return ok;
	}
	
	/**
	 * Returns "unknown" for end of file, an empty line or a read error, so callers can compare
	 * without a null check.
	 */
	private static String readLineOrUnknown(BufferedReader reader) {
		String s = "unknown";
		try {
			s = reader.readLine();
			if ((s == null) || (s.length() <= 0)) {
				s = "unknown";
			}
		} catch (IOException e) {
			return "unknown";
		}
		return s;
	}
	
	/**
	 * Overwrites the data file at storagePath in the layout load reads. Results from the
	 * write helpers are not checked. If the file cannot be opened, nothing is written.
	 */
	public static void save() {
	    try {
            FileWriter scoreStream;
            BufferedWriter scoreLinesStream;

            try {
                scoreStream = new FileWriter(storagePath);
            } catch (IOException e) {
                return; // stream not writeable
            }

            scoreLinesStream = new BufferedWriter(scoreStream);

            // This order must stay in step with the reads in load.
            writeVersion(scoreLinesStream);
            writeSettings(scoreLinesStream);
            writeScoreTable(scoreLinesStream, 0);
            writeScoreTable(scoreLinesStream, 1);
            writeScoreTable(scoreLinesStream, 2);
            writeScoreTable(scoreLinesStream, 3);
            writeScoreTable(scoreLinesStream, 4);
            writeDifficulty(scoreLinesStream);
            

            try {
                scoreLinesStream.close();
            } catch (IOException e) {
                // do nothing
            }

            try {
                scoreStream.close();
            } catch (IOException e) {
                // do nothing
            }
        } catch (Exception e) {
            Log.e("butterflymath", "Unable to write: " + e.getMessage());
        }
	}
	
	private static boolean writeVersion(BufferedWriter scoreStream) {
		boolean ok = false;
		
		try {
			scoreStream.write(fileVersion);
			scoreStream.newLine();
			ok = true;
		} catch (IOException e) {
			ok = false;
		}
		return ok;
	}
	
	/**
	 * Write the current game type, and sound/timed flags to the high score storage file.
	 * @param scoreStream the stream to write to
	 */
	private static boolean writeSettings(BufferedWriter scoreStream) {
		boolean ok = true;
		int soundOn;
		int timed;
		
		// Stored as 1 or 0. readSettings treats any nonzero value as on.
		soundOn = HighScoreStore.soundOn ? 1 : 0;
		timed = HighScoreStore.timed ? 1 : 0;

		try {
			scoreStream.write(Integer.toString(gameType));
			scoreStream.newLine();
			scoreStream.write(Integer.toString(soundOn));
			scoreStream.newLine();
			scoreStream.write(Integer.toString(timed));
			scoreStream.newLine();
		} catch (IOException e) {
			ok = false;
		}
		return ok;
	}

	/**
	 * Writes ten lines, each of five scores followed by its name. Assumes both arrays hold at
	 * least five entries.
	 */
	private static boolean writeScoreTable(BufferedWriter scoreStream, int gameType) {
		int i;
		int[] scores;
		String[] names;
		boolean ok = false;

		// ensure a High Score array exists for the requested game type
		ensureScoreTable(gameType);
		scores = HighScoreStore.highScores[gameType].getScores();
		names = HighScoreStore.highScores[gameType].getNames();

		i = 0;

		try {
			while (i < 5) {
				scoreStream.write(Integer.toString(scores[i]));
				scoreStream.newLine();
				scoreStream.write(names[i]);
				scoreStream.newLine();
				i++;
			}
			ok = true;
		} catch (IOException e) {
			ok = false;
		}
		return ok;
	}
	
    private static boolean writeDifficulty(BufferedWriter scoreStream) {
        boolean ok = false;

        try {
            scoreStream.write(Integer.toString(difficulty));
            scoreStream.newLine();
         
            ok = true;
        } catch (IOException e) {
            ok = false;
        }
        return ok;
    }
	
	/**
	 * These queries act on the table for the current game type and create it on first use, which needs
	 * the resources from load.
	 */
	public static boolean isHighScore(int score) {
		ensureScoreTable(gameType);
		return HighScoreStore.highScores[gameType].qualifies(score);
	}

	public static boolean isTopScore(int score) {
		ensureScoreTable(gameType);
		return HighScoreStore.highScores[gameType].beatsTopScore(score);
	}

	public static boolean addScore(int score, String name) {
		ensureScoreTable(gameType);
		return HighScoreStore.highScores[gameType].addScore(score, name);
	}

	/**
	 * Creates and resets the high score array for the requested game type if it
	 * does not exist yet.
	 * 
	 * @param gameType the game type whose high score array is needed
	 */
	private static void ensureScoreTable(int gameType) {
		if (HighScoreStore.highScores[gameType] == null) {
			HighScoreStore.highScores[gameType] = new HighScoreTable(
					HighScoreStore.resources.getString(R.string.empty_high_score));
			HighScoreStore.highScores[gameType].reset();
		}
	}

	public static int[] getScores() {
		ensureScoreTable(gameType);
		return HighScoreStore.highScores[gameType].getScores();
	}

	public static String[] getScoreNames() {
		ensureScoreTable(gameType);
		return HighScoreStore.highScores[gameType].getNames();
	}

	public static String getCurrentOperatorName() {
		return HighScoreStore.getOperatorName(gameType);
	}

	/**
	 * Id 2 and any unknown value both give addition. 1 is subtraction, 3 multiplication, 4
	 * division.
	 */
	public static String getOperatorName(int operatorID) {

		String theName;

		switch (operatorID) {
		case 2:
			theName = HighScoreStore.resources.getString(R.string.addition);
			break;
		case 1:
			theName = HighScoreStore.resources.getString(R.string.subtraction);
			break;
		case 3:
			theName = HighScoreStore.resources.getString(R.string.multiplication);
			break;
		case 4:
			theName = HighScoreStore.resources.getString(R.string.division);
			break;
		default:
			theName = HighScoreStore.resources.getString(R.string.addition);
			break;
		}

		return theName;
	}
	
    /**
     * Returns true if the app can continue using storage, or false if there is a problem.
     */
    private static boolean canUseStorage() {
    	
    	// Two attempts: if the file cannot be opened, save is called once and the open retried. A
    	// second miss returns false.
    	boolean ok = true;
    	FileInputStream inputStream = null;
    	
    	// If this check fails, try to save over the data file, and try once more.
    	
    	for (int i = 1; i <= 2; i++) {
    		try {
    			inputStream = new FileInputStream(storagePath);
    			ok = true;
    			break;
    		} catch (FileNotFoundException e) {
    			Log.w("geometryquest", "Attempt " + i + " Check could not find existing data file.  "
    					+ "InternalStorage: " + internalStorage + " StoragePath : " + storagePath
    					+ " Exception: " + e.getMessage());
    		}
    		
    		if (i == 1) {
    			save();
    		} else {
    			ok = false;
    		}
    	}
    	
    	// Only the stream from a successful open needs closing.
    	if (inputStream != null) {
    		try {
    			inputStream.close();
    		} catch (IOException e) {
    			// ignore
    		}
    	}
    	return ok;
    	
    }
}
