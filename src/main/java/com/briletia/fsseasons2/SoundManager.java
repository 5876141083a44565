/*
 * Holds one process-wide SoundPool and two maps from game-chosen indexes to the sound IDs it
 * returns, all in static fields. initSounds must run first to create the pool and maps; loadSounds
 * fills indexes 1 to 9 and loadCharactersSound fills indexes 0 to 57 of the character map, after
 * which the play methods look up an index and start playback. unload releases the pool, so
 * initSounds has to run again before any further loading or playing.
 */
package com.briletia.fsseasons2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class SoundManager
{
	private static SoundManager _instance;
	private static SoundPool mSoundPool;
	private static AudioManager mAudioManager;
	private static Context mContext;
	private static HashMap<Integer, Integer> mSoundPoolMap;
	private static HashMap<Integer, Integer> mSoundPoolCharacterMap;
	public static int stopLoop;

	private SoundManager()
	{   

	}

	/**
	 * Lazily creates the instance under the class lock; the instance carries no state of its own,
	 * since every field here is static.
	 */
	public static synchronized SoundManager getInstance()
	{
		if (_instance == null)
		{
			_instance = new SoundManager();
		}
		return _instance;
	}

	public static void initSounds(Context theContext) {

		mContext = theContext;
		// Up to 10 streams can play at once on the music stream; the final 0 is the sample-rate
		// converter quality argument.
		mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mSoundPoolCharacterMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * The caller chooses the index; a repeated index replaces the earlier mapping but leaves the
	 * earlier sound loaded in the pool.
	 */
	public static void addSound(int Index,int SoundID) {
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}

	public static void loadSounds() {

		AssetFileDescriptor descriptor;

		// Each file has its own try, so a missing asset only leaves its index absent and loading
		// continues; index 1, the button sound, is the one Powers plays on every tap.
		try {
			descriptor = mContext.getAssets().openFd("Sounds/button.mp3");
			mSoundPoolMap.put(1, mSoundPool.load(descriptor, 1));
			descriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			descriptor = mContext.getAssets().openFd("Sounds/Summer/FSS-newmode-Collide-Helmet.mp3");
			mSoundPoolMap.put(2, mSoundPool.load(descriptor, 1));
			descriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			descriptor = mContext.getAssets().openFd("Sounds/Summer/getready.mp3");
			mSoundPoolMap.put(3, mSoundPool.load(descriptor, 1));
			descriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			descriptor = mContext.getAssets().openFd("Sounds/Summer/getcoins.mp3");
			mSoundPoolMap.put(4, mSoundPool.load(descriptor, 1));
			descriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			descriptor = mContext.getAssets().openFd("Sounds/Summer/soundfcfingercut.mp3");
			mSoundPoolMap.put(5, mSoundPool.load(descriptor, 1));
			descriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			descriptor = mContext.getAssets().openFd("Sounds/Summer/fcfinger_cut_scream.mp3");
			mSoundPoolMap.put(6, mSoundPool.load(descriptor, 1));
			descriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			descriptor = mContext.getAssets().openFd("Sounds/Summer/sawRotate.ogg");
			mSoundPoolMap.put(7, mSoundPool.load(descriptor, 1));
			descriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			descriptor = mContext.getAssets().openFd("Sounds/Summer/Wood-Box-Blast-summer-FSS.mp3");
			mSoundPoolMap.put(8, mSoundPool.load(descriptor, 1));
			descriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		try {
			descriptor = mContext.getAssets().openFd("Sounds/Summer/mode-complete-FSS.mp3");
			mSoundPoolMap.put(9, mSoundPool.load(descriptor, 1));
			descriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void loadCharactersSound() {

	    AssetFileDescriptor descriptor;

	  
	    // cut sounds are stored at i, happy sounds at i + 29
	    for (int i =0;i<=28;i++) {
	    	
	    	// Both files for one i share a try, so if the cut sound for i = 5 is missing, key 34
	    	// is skipped as well while other values of i still load.
	    	try {
				descriptor = mContext.getAssets().openFd("Sounds/CharacterCut/FSSu-Each-Fingo-CutSound-"+i+".mp3");
				mSoundPoolCharacterMap.put(i, mSoundPool.load(descriptor, 1));
				descriptor.close();
				
				descriptor = mContext.getAssets().openFd("Sounds/CharacterHappy/FSSu-Each-Fingo-sound-"+i+".mp3");
				mSoundPoolCharacterMap.put(i+29, mSoundPool.load(descriptor, 1));
				descriptor.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	
	    }
	    
	}

	/**
	 * The volume passed is the music stream's current volume index. An index with no entry makes
	 * get return null, and unboxing it throws a NullPointerException that the catch logs, so
	 * nothing plays.
	 */
	public static void playSound(int index,float speed) {

		try {
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, speed);
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	public static void playSoundLoop(int index,float speed) {

		try {
		// Loop count -1 repeats until stopped; the returned stream ID is kept in stopLoop for
		// stopSound, and a second call overwrites the earlier one.
		stopLoop = mSoundPool.play(mSoundPoolMap.get(index), 0.3f, 0.3f, 1, -1, 1);
		System.out.println("The loop Sound is:"+index);
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

/**
 * Looks up mSoundPoolCharacterMap instead, so cut sounds are indexes 0 to 28 and happy sounds 29
 * to 57.
 */
public static void playCharactersSound(int index,float speed) {
	
	 try {
			float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			mSoundPool.play(mSoundPoolCharacterMap.get(index), streamVolume, streamVolume, 1, 0, speed);
			} catch(Exception e) {
				e.printStackTrace();
			}
	
}


/**
 * streamId is returned by play, such as stopLoop.
 */
public static void stopSound(int streamId) {
	
	try {
		mSoundPool.stop(streamId);
		} catch(Exception e) {
			e.printStackTrace();
		}
	
}

	

	/**
	 * After this the pool and effect map are null, so add, load and play calls fail until
	 * initSounds runs again; the play and stop methods catch that failure, but addSound and the
	 * two load methods do not.
	 */
	public static void unload() {
		mSoundPool.release();
		mSoundPool = null;
		mSoundPoolMap.clear();
		mSoundPoolCharacterMap.clear();
		mSoundPoolMap = null;
		mAudioManager.unloadSoundEffects();
		_instance = null;

	}

}
