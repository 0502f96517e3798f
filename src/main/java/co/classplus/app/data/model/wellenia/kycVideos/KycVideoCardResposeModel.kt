package co.classplus.app.data.model.wellenia.kycVideos

import com.google.gson.JsonElement

/** The listing-videos card's answer: its data (shown as it comes) and the slot the server names for it. */
class KycVideoCardResposeModel(val data: JsonElement? = null, val newPosition: Int? = null)
