package co.classplus.app.ui.common.freeresources.selecttags

import androidx.appcompat.app.AppCompatActivity

/** Picks tags from a list (an intent target of the resources screen; its screen is not part of this code). */
class SelectTagsActivity : AppCompatActivity()
