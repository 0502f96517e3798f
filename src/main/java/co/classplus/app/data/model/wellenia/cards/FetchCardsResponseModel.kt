package co.classplus.app.data.model.wellenia.cards

/** The home screen's card list (`data.withAuth.cards`): each card's type, query and cache key. */
class FetchCardsResponseModel(val data: Data? = null) {
    class Data(val withAuth: WithAuth? = null)

    class WithAuth(val cards: ArrayList<CardModel>? = null)

    class CardModel(val type: String? = null, val query: String? = null, val cacheKey: String? = null)
}
