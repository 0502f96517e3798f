package co.classplus.app.ui.common.freeresources.multilevelFolderDetails

import androidx.appcompat.app.AppCompatActivity

/** Shows the contents of a folder (an intent target of the resources screen; its screen is not part of this code). */
class MultilevelFolderDetailsActivity : AppCompatActivity()
