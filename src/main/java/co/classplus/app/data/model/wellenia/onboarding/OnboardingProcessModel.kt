package co.classplus.app.data.model.wellenia.onboarding

import com.google.gson.JsonElement

/** The onboarding-progress card's answer: its data (shown as it comes) and the slot the server names for it. */
class OnboardingProcessModel(val data: JsonElement? = null, val newPosition: Int? = null)
