// Stand-in for the Datadog SDK's tracer (see Datadog.kt): it builds OpenTracing's no-op tracer.
package com.datadog.android.tracing

import io.opentracing.Tracer
import io.opentracing.noop.NoopTracerFactory

object AndroidTracer {
    class Builder {
        private var bundleWithRum = false
        private var serviceName = ""

        fun setBundleWithRumEnabled(enabled: Boolean) = apply { bundleWithRum = enabled }
        fun setServiceName(serviceName: String) = apply { this.serviceName = serviceName }
        fun build(): Tracer = NoopTracerFactory.create()
    }
}
