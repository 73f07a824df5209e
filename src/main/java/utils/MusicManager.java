/*
 * Holds process-wide static audio: one non-looping MediaPlayer for the last-10-seconds track and
 * one SoundPool of short effects. The constructor must run first, because it stores the static
 * context that every later player or pool rebuild uses. Playback needs
 * SPreferenceManager.isSoundControl. All music and most effects also need suspended to be false.
 * suspended starts true, so only the button and invitation sounds can play until
 * setSuspended(false) is called. Each play method rebuilds the pool if it is null, loading only
 * its own effect.
 */
package utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SPreferenceManager;

public class MusicManager {

    /**
     * Created by the constructor and rebuilt by restartMusic and stopMusic. Every method that uses
     * it checks it for null first.
     */
    static MediaPlayer musicPlayer;
    public static SoundPool soundPool;

    static Context context;
    private static boolean suspended = true;

    static int invitationSound,competitorFoundationSound, stockToWasteSound, tableToTableSound, toFoundationSound, winSound,
    	lostSound, buttonSound, hintSound, magicSound, magicShakeSound, competitorAllInSound, allInSound;
    /**
     * Left and right volume for every effect, just under full scale.
     */
    static float volume = 0.99f;
        public MusicManager(Context context){
                MusicManager.context = context;
                // MediaPlayer.create returns a player that is already prepared, so start can be
                // called with no prepare step.
                musicPlayer = MediaPlayer.create(context, R.raw.last_10_seconds);
                musicPlayer.setLooping(false);

                // With a maximum of one stream, starting an effect while another is playing stops
                // the older one, since every effect plays at the same priority.
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

                // Each load returns the id that play takes later. The ids are kept in static
                // fields shared by all instances.
                magicShakeSound = soundPool.load(MusicManager.context, R.raw.magic_shake, 1);
                magicSound = soundPool.load(MusicManager.context, R.raw.magic, 1);
                allInSound = soundPool.load(MusicManager.context, R.raw.all_in, 1);
                hintSound = soundPool.load(MusicManager.context, R.raw.hint, 1);
                toFoundationSound = soundPool.load(MusicManager.context, R.raw.to_foundation, 1);
                winSound = soundPool.load(MusicManager.context, R.raw.win, 1);
                stockToWasteSound = soundPool.load(MusicManager.context, R.raw.stock_to_waste, 1);
                competitorAllInSound = soundPool.load(MusicManager.context, R.raw.competitor_all_in, 1);
                tableToTableSound = soundPool.load(MusicManager.context, R.raw.table_to_table, 1);
                invitationSound = soundPool.load(MusicManager.context, R.raw.invitation, 1);
                buttonSound = soundPool.load(MusicManager.context, R.raw.button, 1);
                lostSound = soundPool.load(MusicManager.context, R.raw.lost, 1);
                competitorFoundationSound = soundPool.load(MusicManager.context, R.raw.competitor_foundation, 1);

        }

        public static void restartMusic(){
            // Acts only while the track is playing: it is released and rebuilt so that it starts
            // again from the beginning. A stopped track is left alone.
            if(musicPlayer != null){
                try {
                    if(musicPlayer.isPlaying()){
                        musicPlayer.release();
                        musicPlayer = MediaPlayer.create(context, R.raw.last_10_seconds);
                        musicPlayer.setLooping(false);
                        // If sound control is off or playback is suspended, the rebuilt track
                        // stays stopped.
                        if(!suspended && SPreferenceManager.isSoundControl())
                            musicPlayer.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    /**
     * stopMusic does nothing while suspended is true, so it has to run before the flag is set.
     * Setting the flag first would leave the track playing.
     */
    public static void setSuspended(boolean _suspended) {
        if (_suspended){
            MusicManager.stopMusic();
        }
        suspended = _suspended;
    }

    /**
     * A stopped MediaPlayer cannot start again without being prepared, so the player is released
     * and a fresh one is created, ready for onTimerWarning.
     */
    public static void stopMusic(){
            try {
                if(musicPlayer != null && !suspended){
                    musicPlayer.stop();
                    musicPlayer.release();
                    musicPlayer = MediaPlayer.create(context, R.raw.last_10_seconds);
                    musicPlayer.setLooping(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    /**
     * Starts the last-10-seconds track when the match clock reaches its warning point, under the
     * same conditions as restartMusic.
     */
    public static void onTimerWarning(){
        try {
            // A warning while the track is already playing leaves it running.
            if(musicPlayer != null && !musicPlayer.isPlaying()
                    && !suspended && SPreferenceManager.isSoundControl()){
                musicPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the last-10-seconds track when the match clock runs out.
     */
    public static void onTimerExpired(){
        // Calls stopMusic, so it has no effect while playback is suspended.
        stopMusic();
    }

    /**
     * Unlike most effects, this one ignores suspended and plays whenever sound control is on.
     */
    public static void playButtonSound() {
        try {
            // When the pool is missing, a new one is built and only the button sound is loaded
            // into it.
            if(soundPool == null){
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                buttonSound = soundPool.load(MusicManager.context, R.raw.button, 1);
            }
            if( soundPool != null && SPreferenceManager.isSoundControl()) {
                // Arguments: equal left and right volume, priority 1, no loop, normal rate.
                soundPool.play(buttonSound, volume, volume, 1, 0, 1.0f);
            }

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    public static void playLostSound() {
        try {
            if(soundPool == null){
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                lostSound = soundPool.load(MusicManager.context, R.raw.lost, 1);
            }
            if( soundPool != null && SPreferenceManager.isSoundControl() && !suspended) {
                soundPool.play(lostSound, volume, volume, 1, 0, 1.0f);
            }

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * Like the button sound, this one plays even while suspended.
     */
    public static void playInvitationSound() {
        try {
            if(soundPool == null){
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                invitationSound = soundPool.load(MusicManager.context, R.raw.invitation, 1);
            }
            if( soundPool != null && SPreferenceManager.isSoundControl()) {
                soundPool.play(invitationSound, volume, volume, 1, 0, 1.0f);
            }

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * Needs both sound control on and suspended false, like every effect except button and
     * invitation.
     */
    public static void playTableToTableSound() {
        try {
            if(soundPool == null){
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                tableToTableSound = soundPool.load(MusicManager.context, R.raw.table_to_table, 1);
            }
            if( soundPool != null && SPreferenceManager.isSoundControl() && !suspended) {
                soundPool.play(tableToTableSound, volume, volume, 1, 0, 1.0f);
            }

        } catch (Exception e) {
            System.out.println(e);
        }

    }


    public static void playStockToWasteSound() {
        try {
            if(soundPool == null){
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                stockToWasteSound = soundPool.load(MusicManager.context, R.raw.stock_to_waste, 1);
            }
            if( soundPool != null && SPreferenceManager.isSoundControl() && !suspended) {
                soundPool.play(stockToWasteSound, volume, volume, 1, 0, 1.0f);
            }

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * Plays the win effect under the same two checks. A rebuilt pool loads only this effect.
     */
    public static void playWinSound() {
        try {
            if(soundPool == null){
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                winSound = soundPool.load(MusicManager.context, R.raw.win, 1);
            }
            if( soundPool != null && SPreferenceManager.isSoundControl() && !suspended) {
                soundPool.play(winSound, volume, volume, 1, 0, 1.0f);
            }

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    public static void playToFoundationSound() {
        try {
            if(soundPool == null){
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                toFoundationSound = soundPool.load(MusicManager.context, R.raw.to_foundation, 1);
            }
            if( soundPool != null && SPreferenceManager.isSoundControl() && !suspended) {
                soundPool.play(toFoundationSound, volume, volume, 1, 0, 1.0f);
            }

        } catch (Exception e) {
            System.out.println(e);
        }

    }


    public static void playMagicShakeSound() {
        try {
            if(soundPool == null){
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                magicShakeSound = soundPool.load(MusicManager.context, R.raw.magic_shake, 1);
            }
            if( soundPool != null && SPreferenceManager.isSoundControl() && !suspended) {
                soundPool.play(magicShakeSound, volume, volume, 1, 0, 1.0f);
            }

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    public static void playCompetitorFoundationSound() {
        try {
            if(soundPool == null){
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                competitorFoundationSound = soundPool.load(MusicManager.context, R.raw.competitor_foundation, 1);
            }
            if( soundPool != null && SPreferenceManager.isSoundControl() && !suspended) {
                soundPool.play(competitorFoundationSound, volume, volume, 1, 0, 1.0f);
            }

        } catch (Exception e) {
        }

    }

    /**
     * The DebugLog calls mark which branch runs, but DebugLog.log does nothing, so they produce no
     * output.
     */
    public static void playMagicSound() {
        DebugLog.log("MusicManager", "Send MMC magic()");
        try {
            if(soundPool == null){
                DebugLog.log("MusicManager", "Send MMC spool==null");
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                magicSound = soundPool.load(MusicManager.context, R.raw.magic, 1);
            }
            if( soundPool != null && SPreferenceManager.isSoundControl() && !suspended) {
                DebugLog.log("MusicManager", "Send MMC spool!=null");
                soundPool.play(magicSound, volume, volume, 1, 0, 1.0f);
            }

        } catch (Exception e) {
            DebugLog.log("MusicManager", "Send MMC Error");
            System.out.println(e);
        }

    }
    public static void playHintSound() {
        try {
            if(soundPool == null){
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                hintSound = soundPool.load(MusicManager.context, R.raw.hint, 1);
            }
            if( soundPool != null && SPreferenceManager.isSoundControl() && !suspended) {
                soundPool.play(hintSound, volume, volume, 1, 0, 1.0f);
            }

        } catch (Exception e) {
            System.out.println(e);
        }

    }
    /**
     * Frees both native audio resources. Any exception, including one from a pool that was never
     * created, is swallowed.
     */
    public static void release() {
        System.out.println("Release called");
        try{

                soundPool.release();
            if(musicPlayer != null)
                musicPlayer.release();
        }catch (Exception e){

        }

    }
}
