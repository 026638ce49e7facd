package com.nornenix.th.backend;

/** Registers every area's routes on the backend stand-in. */
final class Routes {
  private Routes() {}

  static void registerAll(Backend backend) {
    StartRoutes.register(backend);
    AccountRoutes.register(backend);
    NotificationRoutes.register(backend);
    CartRoutes.register(backend);
    OrderRoutes.register(backend);
    HomeRoutes.register(backend);
    ShopRoutes.register(backend);
    CouponRoutes.register(backend);
    AddressRoutes.register(backend);
    ProfileRoutes.register(backend);
    PharmacyRoutes.register(backend);
    SearchRoutes.register(backend);
    NewsRoutes.register(backend);
    WebRoutes.register(backend);
  }
}
