package com.meizu.tools.build.gradle

class Constants {

    /** Flavor dimension of the phone models. */
    static final String DIMENSION_MODEL = 'model'

    /** Model flavor name to the name of the test device that the test service runs it on. */
    static final Map<String, String> TEST_DEVICE_MODEL =
            ['mx2', 'mx3', 'm71', 'm75', 'm76', 'm79', 'm81', 'm85', 'm86', 'm88', 'ma01'].collectEntries {
                [(it): it.toUpperCase()]
            }
}
