package com.nornenix.th.domain.fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.nornenix.th.R;
import com.nornenix.th.domain.api.ApiClient;
import com.nornenix.th.framework.http.ProgressBarOwn;
import com.nornenix.th.framework.services.ServiceLocator;

/**
 * Base of the app's fragments, like AbstractActivity for screens: the shared ApiClient
 * and a loading dialog to pass to request callbacks.
 */
public class AbstractFragment extends Fragment {

    /**
     * The dialog is created lazily and kept, so repeated show calls reuse one dialog and never
     * stack new ones.
     */
    private AlertDialog progressDialog;

    /**
     * Built on first show, and show and hide share the same loading dialog.
     */
    private final ProgressBarOwn simpleProgressBar = new ProgressBarOwn() {
        @Override
        public void show() {
            // requireContext throws when the fragment is not attached, so show must only be called
            // while attached.
            if (progressDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setView(getLayoutInflater().inflate(R.layout.view_loading_dialog, null));
                progressDialog = builder.create();
            }
            progressDialog.show();
        }

        @Override
        public void hide() {
            // hide before any show does nothing. dismiss keeps the instance for the next show.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * The client is looked up on every call, not cached.
     */
    protected ApiClient getApiClient() {
        return ServiceLocator.getInstance().getService(ApiClient.class);
    }

    public ProgressBarOwn getSimpleProgressBar() {
        return simpleProgressBar;
    }
}
