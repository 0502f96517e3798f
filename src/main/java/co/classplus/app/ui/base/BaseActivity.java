/*
 * Gives every screen one way to show loading, toasts, messages and retryable errors, and to close
 * itself. The spinner is created on the first showLoading and placed centred over the content.
 * Later calls only toggle its visibility, and hideLoading before any showLoading does nothing.
 * Both forms of showMessage end in a short toast.
 */
package co.classplus.app.ui.base;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.base.MvpView;
import co.shield.zitdx.R;

/**
 * The MvpView members that every screen shows the same way.
 */
public abstract class BaseActivity extends AppCompatActivity implements MvpView {
    private ProgressBar progressBar;

    @Override
    public void showLoading() {
        if (progressBar == null) {
            progressBar = new ProgressBar(this);
            // addContentView lays the spinner on top of the screen's own layout rather than in
            // place of it.
            addContentView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorWithRetry(String message, Runnable retry) {
        // A null message falls back to the generic error text. Retry runs the given callback, and
        // Cancel only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message != null ? message : getString(R.string.error_generic))
                .setPositiveButton(R.string.retry, (dialog, which) -> retry.run())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showMessage(int resId) {
        showMessage(getString(resId));
    }
}
