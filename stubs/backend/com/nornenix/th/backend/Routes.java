package com.nornenix.th.backend;

/** Registers every area's routes on the backend stand-in. */
final class Routes {
  private Routes() {}

  static void registerAll(Backend backend) {
    StartRoutes.register(backend);
  }
}
