/*
 * Builds its presenter by hand from the application's data manager and scheduler provider,
 * attaches itself as the view in onCreate and detaches in onDestroy. The join button passes the
 * typed code to loadBatch, and the presenter answers through showMessage.
 */
package app.ui.batchcode

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.base.BaseActivity
import co.shield.zitdx.R
import io.reactivex.disposables.CompositeDisposable

/**
 * The user types a batch code and joins that batch; the result shows below the button.
 */
class BatchCodeActivity : BaseActivity(), BatchCodeView {
    private lateinit var presenter: BatchCodePresenter<BatchCodeView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_code)
        val app = ClassplusApplication.getInstance()
        presenter = BatchCodePresenterImpl(app.dataManager, app.schedulerProvider, CompositeDisposable())
        presenter.onAttach(this)
        findViewById<Button>(R.id.btn_join).setOnClickListener {
            presenter.loadBatch(findViewById<EditText>(R.id.et_batch_code).text.toString())
        }
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    override fun showMessage(message: String?) {
        // With no message, the batch-joined text is shown instead.
        findViewById<TextView>(R.id.tv_result).text = message ?: getString(R.string.batch_joined)
    }
}
