/*
 * Sends encoded logging events through transports obtained from TransportRuntime for the
 * TransportSettings.SCHEME destination. The constructor initializes the runtime with the context
 * and wraps two transports from the same factory in LazyValue: a JSON one only when the
 * destination lists the "json" encoding, and a proto one always. onEvent picks a transport from
 * options.firelogEventType, encodes the event with that same value, and chooses the priority from
 * the event kind.
 */
package app.gatt.codec;

import android.content.Context;
import app.destination.TransportSettings;
import app.events.Encoding;
import app.events.Event;
import app.events.Priority;
import app.factory.TransportFactory;
import app.lazy.LazyValue;
import app.events.EventData;
import app.runtime.Transport;
import app.runtime.TransportRuntime;

public final class TransportEventWriter implements EventListener {
   public final MlKitLoggingOptions options;
   public final LazyValue protoTransport;
   public LazyValue jsonTransport;

   public TransportEventWriter(Context context, MlKitLoggingOptions options) {
      this.options = options;
      TransportSettings destination = TransportSettings.SCHEME;
      // The runtime is initialized here, before getInstance is used to look up the transport for
      // the destination.
      TransportRuntime.initialize(context);
      final TransportFactory sendTransport =
              TransportRuntime.getInstance().getTransport(destination);
      // The JSON transport only exists when the destination supports that encoding
      if (TransportSettings.SUPPORTED_ENCODINGS.contains(new Encoding("json"))) {
         jsonTransport = new LazyValue(new TransportSupplier(0, sendTransport));
   }

      // Both suppliers share sendTransport and differ only in their first argument; each transport
      // is read with get in onEvent.
      protoTransport = new LazyValue(new TransportSupplier(1, sendTransport));
   }

   @Override
   public final void onEvent(EventData event) {
      int firelogEventType = options.firelogEventType;
      // Event type 0 is routed to the JSON transport. If that transport was never created, the
      // event is dropped without error. Any other type goes to the proto transport.
      if (firelogEventType == 0) {
         if (jsonTransport != null) {
            Transport transport = (Transport) jsonTransport.get();
            // Kind 0 is sent at VERY_LOW priority and every other kind at DEFAULT; the same rule
            // applies on the proto path below.
            if (event.kind != 0) {
               transport.send(new Event(event.encode(firelogEventType), Priority.DEFAULT));
            } else {
               transport.send(new Event(event.encode(firelogEventType), Priority.VERY_LOW));
            }
         }
      } else {
         Transport transport = (Transport) this.protoTransport.get();
         if (event.kind != 0) {
            transport.send(new Event(event.encode(firelogEventType), Priority.DEFAULT));
         } else {
            transport.send(new Event(event.encode(firelogEventType), Priority.VERY_LOW));
         }
      }

   }
}
