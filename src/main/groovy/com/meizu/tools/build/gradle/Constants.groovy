package com.meizu.tools.build.gradle

class Constants {

    /** Flavor dimension of the phone models. */
    static final String DIMENSION_MODEL = 'model'

    /**
     * The phone models (release notes 1.1 and 1.2): resource density, and the ABI that each keeps
     * beside armeabi (the 8-series arm64-v8a, the others armeabi-v7a).
     */
    static final List<Model> MODELS = [
            new Model(name: 'mx2', density: 'xhdpi', abi: 'armeabi-v7a'),
            new Model(name: 'mx3', density: 'xxhdpi', abi: 'armeabi-v7a'),
            new Model(name: 'm71', density: 'xxhdpi', abi: 'armeabi-v7a'),
            new Model(name: 'm75', density: 'xxhdpi', abi: 'armeabi-v7a'),
            new Model(name: 'm76', density: 'xxxhdpi', abi: 'armeabi-v7a'),
            new Model(name: 'm79', density: 'xhdpi', abi: 'armeabi-v7a'),
            new Model(name: 'm81', density: 'xxhdpi', abi: 'arm64-v8a'),
            new Model(name: 'm85', density: 'xxhdpi', abi: 'arm64-v8a'),
            new Model(name: 'm86', abi: 'arm64-v8a'),
            new Model(name: 'm88', density: 'xhdpi', abi: 'arm64-v8a'),
            new Model(name: 'ma01', abi: 'armeabi-v7a')
    ]

    /** Model flavor name to the name of the test device that the test service runs it on. */
    static final Map<String, String> TEST_DEVICE_MODEL = MODELS.collectEntries {
        [(it.name): it.name.toUpperCase()]
    }
}
