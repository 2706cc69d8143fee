/*
 * Callback for a tap that passed the adapter's added-city and limit checks, giving the row
 * position and the city.
 */
package tll.rtle.rtle.poo.ttpalolat.rdRe.cityindex;

import trade.cleanup.matrices.main.bean.City;

public interface OnCityClickListener {
    void onCityClick(int position, City city);
}
