package helpers;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.CheckBox;

import app.AppDGController;

import com.galrilix.decibel.soundmeter.noisemeter.app.MainDGActivity;
import com.galrilix.decibel.soundmeter.noisemeter.app.R;

public class MyDGUtility {

    /**
     * The remove-ads offer. Purchase hands on to the main screen's billing flow; the check box
     * decides whether the main screen offers it again at its next launch.
     */
    public static void showPurchaseDGDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.purchase_dg_dialog);
        CheckBox cbDontShow = dialog.findViewById(R.id.cbDontShow);
        cbDontShow.setChecked(!AppDGController.getDataDGSavingPrefs()
                .getBooleanPrefValue(activity, "shouldShowPurchaseDialog"));
        cbDontShow.setOnCheckedChangeListener((buttonView, isChecked) -> AppDGController
                .getDataDGSavingPrefs().setBooleanPrefValue(activity, "shouldShowPurchaseDialog", !isChecked));
        dialog.findViewById(R.id.purchaseButton).setOnClickListener(view -> {
            dialog.dismiss();
            if (activity instanceof MainDGActivity) {
                ((MainDGActivity) activity).showPurchaseDGDialog();
            }
        });
        dialog.findViewById(R.id.closeButton).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }
}
