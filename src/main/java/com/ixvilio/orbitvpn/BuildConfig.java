package com.ixvilio.orbitvpn;

public final class BuildConfig {
}
