package trade.cleanup.matrices.base.bean;

/** The event of the weather voice broadcast: a city page toggles its header when it comes. */
public final class WeatherVoiceEvent {
}
