package co.classplus.app.data.model.videostore.content

import co.classplus.app.data.model.base.BaseResponseModel

/**
 * The API's answer with one page of a batch's content.
 */
class GetBatchContentModel : BaseResponseModel() {
    var batchContentModel: BatchContentModel? = null

    class BatchContentModel {
        var contentList: ArrayList<ContentBaseModel>? = null
    }
}
