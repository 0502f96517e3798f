package co.classplus.app.data.model.grow.common;

import java.util.ArrayList;

/** The API's answer with the posters' filter tags. */
public class PosterFilterTagsResponseModel {
    private ArrayList<MarketingFilterTag> marketingFilterTags;

    public ArrayList<MarketingFilterTag> getMarketingFilterTags() {
        return marketingFilterTags;
    }
}
