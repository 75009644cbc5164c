// Stand-in for the Datadog SDK's tracer (see Datadog.kt): it builds OpenTracing's no-op tracer.
package com.datadog.android.tracing

import io.opentracing.Tracer
import io.opentracing.noop.NoopTracerFactory

object AndroidTracer {
    class Builder {
        fun setBundleWithRumEnabled(enabled: Boolean) = this
        fun setServiceName(serviceName: String) = this
        fun build(): Tracer = NoopTracerFactory.create()
    }
}
