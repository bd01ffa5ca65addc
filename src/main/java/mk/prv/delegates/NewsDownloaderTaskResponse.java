/*
 * Single-method listener through which a list of news models is handed back.
 */
package mk.prv.delegates;

import java.util.List;

import mk.prv.models.NewsModel;

public interface NewsDownloaderTaskResponse {
    void onResult(List<NewsModel> news);
}
