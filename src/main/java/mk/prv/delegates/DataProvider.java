/*
 * Declares what a host object offers to screens. Preference, favourite, preferred-city and
 * advert-by-id operations are asynchronous and report their outcome through a Retrofit Callback.
 * Adverts, favourites, the sorted and category lists, the user profile and the total work-position
 * count are read synchronously. The refetch methods return nothing, and setFragmentToActivity and
 * finish let a screen drive navigation.
 */
package mk.prv.delegates;

import java.util.List;

import mk.prv.dto.AdvertReducedDto;
import mk.prv.dto.JsonResult;
import mk.prv.dto.ResultDto;
import mk.prv.dto.UserProfileEntity;
import mk.prv.models.AdvertModel;
import mk.prv.models.IndustryModel;
import mk.prv.models.PreferredCityModel;

import retrofit.Callback;

public interface DataProvider {
    void setPrefIndustry(Long id, Callback<ResultDto> callback);

    void removePrefIndustry(Long id, Callback<ResultDto> callback);

    UserProfileEntity getUserDetails();

    void setPreferredCity(Long id, int priority, Callback<JsonResult> callback);

    public void setFavourite(Long advertId, Callback<JsonResult> callback);

    public void getPreferredCities(Callback<PreferredCityModel[]> callback);

    public void getPreferredIndustries(Callback<IndustryModel[]> callback);

    public void removeFavourite(Long advertId, Callback<JsonResult> callback);

    public boolean isInFavourites(Long advertId);

    public void refetchAdverts();

    List<AdvertReducedDto> getAdverts();
    public void refetchFavourites();
    public Integer getTotalWorkPositions();

    List<AdvertReducedDto> getFavourites();

    void setFragmentToActivity(Integer fragId);

    public void getAdvertById(Long advertId, Callback<AdvertModel> callback);

    void finish();

    List<AdvertReducedDto> getSortedByMostViews();

    List<AdvertReducedDto> getbyCategory(Integer advertId);
}
