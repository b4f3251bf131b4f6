/*
 * Wraps Firebase Analytics so that callers can log a single key/value event without handling
 * errors. The constructor tries to obtain the Firebase instance and records whether it succeeded.
 * The typed log methods pack one value into a Bundle and forward it to logEvent. That method
 * reports success as a boolean, with failures written to logcat rather than thrown.
 */
package axon.apps.craftinguide.helpers;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class axonAnalyticsHelper {
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * True only when getInstance succeeded; otherwise every log call returns false without
     * touching Firebase.
     */
    private Boolean initialized = false;

    public axonAnalyticsHelper(Activity activity){
        mActivity = activity;
        try{
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
            initialized = true;
        }catch (Exception localError){
            Log.d("axon.apps.analytics", "Could not create axonAnalyticsHelper reason : " + localError.getMessage());
        }

    }

    public boolean logStringEvent(String eventKey, String valueKey, String valueMessage){
        Bundle bundle = new Bundle();
        bundle.putString(valueKey, valueMessage);
        return logEvent(eventKey, bundle);
    }

    public boolean logIntegerEvent(String eventKey, String valueKey, Integer valueMessage){
        Bundle bundle = new Bundle();
        // putInt unboxes valueMessage, so a null value throws NullPointerException here, before
        // logEvent is reached.
        bundle.putInt(valueKey, valueMessage);
        return logEvent(eventKey, bundle);
    }

    /**
     * Returns true only when the event was handed to Firebase without an exception.
     */
    private boolean logEvent(String eventKey, Bundle bundle){
        if(initialized){
            try{
                mFirebaseAnalytics.logEvent(eventKey, bundle);
                return true;
            }catch (Exception localError){
                Log.d("axon.apps.analytics", "Could not create analytics event reason : " + localError.getMessage());
                return false;
            }
        }else{
            return false;
        }
    }

}
