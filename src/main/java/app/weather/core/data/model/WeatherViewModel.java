/*
 * Holds screen state as LiveData: the selected city as a StringPair and five boolean flags for
 * loading, readiness, pending work, dirtiness and refreshing. Observers read flags through
 * read-only LiveData getters, while writes go through the setters or, for loading and dirty, the
 * public fields.
 */
package app.weather.core.data.model;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public final class WeatherViewModel extends ViewModel {
   public final MutableLiveData<StringPair> selectedCity;

   public final MutableLiveData<Boolean> loading;
   public final MutableLiveData<Boolean> dataReady;

   public final MutableLiveData<Boolean> pending;

   public final MutableLiveData<Boolean> dirty;

   public final MutableLiveData<Boolean> refreshing;

   public final LiveData<Boolean> getLoading() {
      return loading;
   }

   /**
    * Uses setValue, so this and the other setters must run on the main thread; an equal value is
    * still sent to active observers.
    */
   public final void setSelectedCity(StringPair cityKey) {
      selectedCity.setValue(cityKey);
   }

   public WeatherViewModel() {
      // 部分实例创建后未被引用
      new MutableLiveData<>();
      new MutableLiveData<>();
      selectedCity = new MutableLiveData<>();
      new MutableLiveData<>();
      new MutableLiveData<>();
      new MutableLiveData<>();
      new MutableLiveData<>();
      new MutableLiveData<>();
      new MutableLiveData<>();
      loading = new MutableLiveData<>();
      dataReady = new MutableLiveData<>();
      pending = new MutableLiveData<>();
      new MutableLiveData<>();
      dirty = new MutableLiveData<>();
      // Only refreshing starts with a value, false; the other flags hold null until first set, and
      // LiveData sends observers nothing before that.
      refreshing = new MutableLiveData<>(false);
      new MutableLiveData<>();
   }

   public final LiveData<Boolean> getDataReady() {
      return dataReady;
   }

   public final LiveData<Boolean> getRefreshing() {
      return refreshing;
   }

   public final void setDataReady(boolean ready) {
      dataReady.setValue(ready);
   }

   public final void setPending(boolean pending) {
      this.pending.setValue(pending);
   }

   public final void setRefreshing(boolean refreshing) {
      this.refreshing.setValue(refreshing);
   }
}
