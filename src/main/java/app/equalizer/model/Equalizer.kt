package app.equalizer.model

/** The requested and the applied value of a gain, in dB. */
class GainLevel(var requested: Float = 0f, var current: Float = 0f)

/** A named set of band gains in dB, in band order. */
class EqualizerPreset(val name: String, val bandGains: Map<String, Float>)
