package app.modules.launch.startup.settings;

import com.google.common.base.Optional;

// Parses a raw value into a typed key value.
public interface Resolver<F, T extends KeyValue<?>> {
   Optional<T> resolve(F input);
}
