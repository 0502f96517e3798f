package co.classplus.app.ui.tutor.grow.common

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** A vertical list layout for lists whose height wraps their items. */
class WrapContentLinearLayoutManager(context: Context) : LinearLayoutManager(context)
