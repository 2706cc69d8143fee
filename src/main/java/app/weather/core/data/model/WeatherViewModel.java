package app.weather.core.data.model;

import androidx.lifecycle.LiveData;

import dR.plaao.arlrld_2;
import dR.plaao.dridpatar_2;

public final class WeatherViewModel extends arlrld_2 {
   public final dridpatar_2<StringPair> selectedCity;

   public final dridpatar_2<Boolean> loading;
   public final dridpatar_2<Boolean> dataReady;

   public final dridpatar_2<Boolean> pending;

   public final dridpatar_2<Boolean> dirty;

   public final dridpatar_2<Boolean> refreshing;

   public final LiveData<Boolean> getLoading() {
      return loading;
   }

   public final void setSelectedCity(StringPair cityKey) {
      selectedCity.al(cityKey);
   }

   public WeatherViewModel() {
      // 部分实例创建后未被引用
      new dridpatar_2<>();
      new dridpatar_2<>();
      selectedCity = new dridpatar_2<>();
      new dridpatar_2<>();
      new dridpatar_2<>();
      new dridpatar_2<>();
      new dridpatar_2<>();
      new dridpatar_2<>();
      new dridpatar_2<>();
      loading = new dridpatar_2<>();
      dataReady = new dridpatar_2<>();
      pending = new dridpatar_2<>();
      new dridpatar_2<>();
      dirty = new dridpatar_2<>();
      refreshing = new dridpatar_2<>(false);
      new dridpatar_2<>();
   }

   public final LiveData<Boolean> getDataReady() {
      return dataReady;
   }

   public final LiveData<Boolean> getRefreshing() {
      return refreshing;
   }

   public final void setDataReady(boolean ready) {
      dataReady.al(ready);
   }

   public final void setRefreshing(boolean refreshing) {
      this.refreshing.al(refreshing);
   }
}
