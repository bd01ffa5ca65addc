/*
 * Single-method listener through which one news model is handed back.
 */
package mk.prv.delegates;

import mk.prv.models.NewsModel;

public interface NewsItemDetailsResponse {
    void onResult(NewsModel news);
}
