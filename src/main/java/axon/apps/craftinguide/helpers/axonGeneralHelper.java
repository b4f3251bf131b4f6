/*
 * Shows toasts and checks whether Google Play Services is usable on the device. The constructor
 * runs the check once without a toast. Because showErrorDialog defaults to true, that first check
 * can already open the resolution dialog. Each check stores its result in
 * isGooglePlayServicesAvailable, returns it, and logs failures to analytics.
 */
package axon.apps.craftinguide.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class axonGeneralHelper{

    private Activity mActivity;
    private axonAnalyticsHelper AxonAnalyticsHelper;
    public Boolean isGooglePlayServicesAvailable = false;
    /**
     * Consulted on every check, including the one run from the constructor.
     */
    public Boolean showErrorDialog = true;
    /**
     * Request code passed to getErrorDialog, identifying the resolution result when it returns to
     * the activity.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 2013;

    public axonGeneralHelper(Activity activity){
        mActivity = activity;
        AxonAnalyticsHelper = new axonAnalyticsHelper(mActivity);
        checkGooglePlayServicesAvailability(false);
    }

    public void displayToast(String _message){
        Toast.makeText(mActivity, _message, Toast.LENGTH_SHORT).show();
    }

    public void displayLongToast(String _message){
        Toast.makeText(mActivity, _message, Toast.LENGTH_LONG).show();
    }

    public boolean checkGooglePlayServicesAvailability(Boolean _displayToaster){
        GoogleApiAvailability googleAPIInstance = GoogleApiAvailability.getInstance();
        int status = googleAPIInstance.isGooglePlayServicesAvailable(mActivity);
        // Any status other than SUCCESS counts as unavailable.
        if(status != ConnectionResult.SUCCESS){
            // The toast is shown only when the caller asks for it; the constructor's check passes
            // false.
            if(_displayToaster){
                displayToast("Your Google Play Services not working correctly, for this feature we needs well working version.");
            }
            // A dialog is offered only for statuses the user can fix, such as an outdated or
            // disabled Play Services.
            if(googleAPIInstance.isUserResolvableError(status) && showErrorDialog){
                try{
                    Dialog dialog = googleAPIInstance.getErrorDialog(mActivity, status, PLAY_SERVICES_RESOLUTION_REQUEST);
                    dialog.show();
                }catch (Exception localError){
                    Log.d("axon.apps.generalHelper", "Could not create googleAPIGetErrorDialog reason : " + localError.getMessage());
                    AxonAnalyticsHelper.logIntegerEvent("googleAPIGetErrorDialogFailed", "ConnectionResult", status);
                }
            }
            AxonAnalyticsHelper.logIntegerEvent("GooglePlayServicesNotAvailable", "ConnectionResult", status);
            isGooglePlayServicesAvailable = false;
            return false;
        }else{
            isGooglePlayServicesAvailable = true;
            return true;
        }

    }

}
