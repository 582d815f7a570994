/*
 * First-time passcode setup: the two-step entry from the base class plus a Later button that lets
 * the user skip. After a warning dialog, skipping stores an empty passcode. In both cases the user
 * ends up in InitialActivity and this activity is finished.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.fenvarex.appdetox.dinnertime.target.ui.activity.InitialActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

public class SetPasscodeFragment extends PasscodeFragment {

    public static SetPasscodeFragment newInstance(){
        return new SetPasscodeFragment();
    }

    @Override
    protected void initViews() {
        laterButton.setVisibility(View.VISIBLE);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A warning that cannot be cancelled. "OK but later" stores an empty passcode,
                // hides the keyboard and leaves for InitialActivity, finishing this activity; "Set
                // now" only closes the warning.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.title_warning);
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.warn_set_passcode));
                builder.setPositiveButton(R.string.lbl_ok_but_latert, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getCoreService().setAdminModePasscode("");
                        hideKeyboard();
                        Intent intent = new Intent(getActivity(), InitialActivity.class);
                        startActivity(intent);
                        dialogInterface.dismiss();
                        getActivity().finish();
                    }
                });
                builder.setNegativeButton(R.string.lbl_set_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });
        descText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPasscodeVerified() {
        // Starts InitialActivity and finishes the host so that back does not return to setup.
        startActivity(new Intent(getActivity(), InitialActivity.class));
        getActivity().finish();
    }

    @Override
    protected void prepareConfirmStep() {
        // INVISIBLE rather than GONE keeps the description's space, so the layout does not shift
        // during confirmation.
        descText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void resetInput() {
        // Restores the first-step title, the description and the Later button that the confirm
        // step hid or changed.
        super.resetInput();
        titleText.setText(R.string.set_admin_passcode);
        descText.setVisibility(View.VISIBLE);
        laterButton.setVisibility(View.VISIBLE);
    }
}
