package com.calbezo.thebigoffapp.Activity.Navigation.FoodDailyOffers;

/**
 * Only the type of an unused field of FoodProductdetails; its photo pager uses
 * ProductDetailAdapterPhotos.
 */
public class FoodProductDetailsPhotosAdapter {
}
