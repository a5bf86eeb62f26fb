package com.dortefen.common.network;

public final class R {
  private R() {
  }
}
