/*
 * Opens one client connection to a service, either on the local device or on a remote device
 * reached over a channel route, and keeps the client and its transport until close. The connect
 * overloads all funnel into a retry loop that calls doConnect. doConnect builds parameters, gets a
 * transport from createTransport, opens it and wraps it in a protocol for the client factory. On
 * failure, translateError and handleResponseError turn the exception into a typed
 * ConnectionException or a RetryException. The loop uses these types to retry the same channel, to
 * exclude the channel and fail over to another, or to give up. Shared state is the client,
 * transport, channelId and protocol fields, and every public entry point that changes them is
 * synchronized on the connection.
 */
package app.connection;

import android.support.v4.media.session.v_2;
import android.text.TextUtils;
import channels.ChannelRegistry;
import app.devicedb.AccessFlag;
import app.devicedb.ConnectionInfo;
import app.devicedb.Device;
import app.devicedb.DeviceCallback;
import app.devicedb.DeviceStore;
import app.devicedb.DiscoveryUtils;
import app.devicedb.Route;
import app.devicedb.SecurityMode;
import app.devicedb.ServiceDescription;
import app.devicedb.ServiceFlags;
import net.ConnectionException;
import exceptions.RetryException;
import fingerprint.IFingerprintProvider;
import logging.Log;
import logging.MetricType;
import lookup.TransportLookup;
import params.ConnectionParams;
import protocol.BinaryProtocol;
import protocol.Protocol;
import rpc.ClientFactory;
import rpc.ProtocolException;
import wire.ProtocolWriteException;
import wire.Transport;
import transport.BridgeTransport;
import transport.Channel;
import transport.ChannelAttributes;
import transport.ChannelOption;
import transport.DelegatingStream;
import transport.ExtendedChannel;
import transport.HostSpec;
import transport.HttpTransport;
import transport.IOctopusKeyProvider;
import transport.CacheTransport;
import util.Checks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import core.Flags;

/**
 * Holds at most one live client per instance; connect returns the stored client until close clears
 * it.
 */
public final class Connection
{
   /**
    * Cached client; when non-null, connect returns it at once without touching the transport.
    */
   public Object client;
   /**
    * Channel actually used by the last createTransport call, including the channel it picked
    * itself; metric names and fail-over exclusion read it.
    */
   public String channelId;
   /**
    * Null stands for the local device, because initialize stores null for a null or local device.
    */
   public Device device;
   public ServiceDescription description;
   public ClientFactory clientFactory;
   public String serviceName;
   public String protocol;
   public Transport transport;

   /**
    * Channel ids tried in turn under the FILTERED_CHANNELS policy; initialize keeps a copy, or
    * null when the list given is null or empty.
    */
   public ArrayList channels;
   /**
    * Gates every Log.metric call in this class; the DeviceCallback constructor never sets it, so
    * it stays at the Java default of false there.
    */
   public boolean metricsEnabled;

   /**
    * Substrings searched for in an exception message by translateError; the first one found, in
    * array order, names the metric and turns the error into type 2, which lets the retry loop fail
    * over.
    */
   public static final String[] UNREACHABLE_ERROR_CODES =
      { "ETIMEDOUT", "EHOSTUNREACH", "ECONNREFUSED" };

   /**
    * No device is passed, so the connection always targets the local device.
    */
   public Connection(ServiceDescription description, ClientFactory options)
   {
      initialize(null, description, options, null);
      metricsEnabled = true;
   }

   /**
    * Delegates to the four-argument constructor, which turns metrics on, then turns them off again
    * for connections made this way.
    */
   public Connection(Device device, ServiceDescription description,
      IFingerprintProvider provider)
   {
      this(device, description, provider, null);
      metricsEnabled = false;
   }

   public Connection(Device device, ServiceDescription description,
      ClientFactory factory)
   {
      this(device, description, factory, null);
      metricsEnabled = true;
   }

   /**
    * Rejects a null device or description before initialize runs; factory and channels are not
    * checked here.
    */
   public Connection(Device device, ServiceDescription description,
      ClientFactory factory, ArrayList channels)
   {
      if (device == null)
      {
         throw new IllegalArgumentException("Input Device is null");
      }

      if (description == null)
      {
         throw new IllegalArgumentException("Input Description is null");
      }

      initialize(device, description, factory, channels);
      metricsEnabled = true;
   }

   /**
    * Takes device and description from the callback; a null callback device is accepted and means
    * the local device.
    */
   public Connection(DeviceCallback callback, ClientFactory factory)
   {
      if (callback == null)
      {
         throw new IllegalArgumentException("Input DeviceCallback is null");
      }

      ServiceDescription description = callback.description;

      if (description == null)
      {
         throw new IllegalArgumentException(
            "Input DeviceCallback has null description");
      }

      if (factory == null)
      {
         throw new IllegalArgumentException(
            "Input TServiceClientFactory<T> is null");
      }

      Device device = callback.device;

      initialize(device, description, factory, null);
   }

   /**
    * Safe to call repeatedly: the transport is closed only once and then nulled, and clearing
    * client forces the next connect to build a new one.
    */
   public final synchronized void close()
   {
      Log.debug("Connection",
         "calling Connection.close for device() "
            + DiscoveryUtils.describe(device), null);

      Transport current = transport;
      if (current != null)
      {
         current.close();
         transport = null;
      }

      client = null;
   }

   /**
    * Uses no fixed channel, timeout 0 and no config, so the retry loop may choose and fail over
    * between channels.
    */
   public final synchronized Object connect() throws ProtocolException
   {
      return connect(null, 0, null);
   }

   public final synchronized Object connect(int timeout)
      throws ProtocolException
   {
      return connect(null, timeout, null);
   }

   /**
    * Connect using the given configuration. With the "FILTERED_CHANNELS"
    * policy each configured channel is tried in turn until one connects.
    */
   public final synchronized Object connect(ConnectionConfig config)
      throws ProtocolException
   {
      // config is read without a null check, so callers must pass a non-null config; the other
      // policies, or an empty channel list, fall through to a normal connect.
      if ("FILTERED_CHANNELS".equals(config.channelPolicy))
      {
         List channels = this.channels;
         if (channels != null && !channels.isEmpty())
         {
            ProtocolException lastException = null;
            // Each attempt names its channel explicitly, so the inner loop never fails over within
            // one attempt; moving to the next list entry is the only fallback.
            for (Object channel : this.channels)
            {
               String channelId = (String) channel;
               try
               {
                  return connect(channelId, 0, config);
               } catch (ProtocolException e)
               {
                  Log.warning("Connection",
                     String.format("Connection with %s fails", channelId), null);
                  Log.debug("Connection", "Error:", e);
                  lastException = e;
               }
            }

            // Only the last failure is rethrown; earlier channel errors are only logged.
            if (lastException != null)
            {
               throw lastException;
            }

            throw new ProtocolException("Cannot make connection");
         }
      }

      // A config that is not FILTERED_CHANNELS, or has no channels to try, connects without a
      // fixed channel so fail-over stays possible.
      return connect(null, 0, config);
   }

   /**
    * Connect on the given channel, recording attempt, success and failure
    * metrics.
    * 
    * @return client initialized with a transport to the destination.
    */
   public final synchronized Object connect(String channelId, int timeout,
      ConnectionConfig config) throws ProtocolException
   {
      // Created here and filled by the retry loop, so after a failure it lists every channel that
      // was excluded during fail-over.
      HashSet excluded = new HashSet();
      try
      {
         if (metricsEnabled)
         {
            Log.metric("CONNECTION_ATTEMPTS_" + serviceName, MetricType.COUNTER,
               1.0);
         }

         Object result =
            connect(channelId, timeout, config, excluded);

         if (metricsEnabled)
         {
            Log.metric(String.format("%s%s_%s", "CONNECTION_SUCCESS_",
               serviceName, this.channelId), MetricType.COUNTER, 1.0);
         }

         return result;
      } catch (ProtocolException e)
      {
         if (metricsEnabled)
         {
            // One failure metric per excluded channel plus one for the final channel; with
            // channels A and B excluded and C last, three counters increase.
            if (!excluded.isEmpty())
            {
               for (String h : (HashSet<String>) excluded)
               {
                  Log.metric(String.format("%s%s_%s", "CONNECTION_FAILURE_",
                     serviceName, h), MetricType.COUNTER, 1.0);
               }
            }

            // this.channelId is whatever createTransport last stored, which may be null if no
            // transport was ever built.
            Log.metric(String.format("%s%s_%s", "CONNECTION_FAILURE_",
               serviceName, this.channelId), MetricType.COUNTER, 1.0);
         }
         throw e;
      }
   }

   public final synchronized Object connect(String channelId, int timeout,
      ConnectionConfig config, HashSet excluded)
      throws ConnectionException
   {
      // An existing client is returned as is, even when a different channelId or config is passed.
      if (client != null)
      {
         return client;
      }

      // Each new connect starts from the default protocol; a 501 reply inside handleResponseError
      // may set a different one for the next pass of the loop.
      this.protocol = null; // clear the previous protocol
      // Counts retries on the current channel; checkRetryLimit throws once it reaches 2, so a
      // channel gets at most two attempts.
      int attempt = 0;
      while (true)
      {
         Log.debug("Connection", "Connection Attempt #:" + attempt
            + ": Excluded transports :" + excluded, null);
         boolean failedOver = false;
         try
         {
            try
            {
               // Passes the protocol field rather than a local, so a protocol changed by
               // handleResponseError takes effect on the retry.
               client = doConnect(channelId, protocol, timeout,
                  config, excluded);
               return client;
            } catch (RetryException re)
            {
               if (re.exception instanceof ConnectionException
                  && metricsEnabled)
               {
                  ConnectionException ce = (ConnectionException) re.exception;
                  Log.metric(String.format("%s%d_%s_%s",
                     "CLIENT_WPTE_ERROR_CODE_", ce.type, serviceName,
                     this.channelId), MetricType.COUNTER, 1.0);
               }
               // First RetryException gives attempt 1 and the loop tries again; the second gives 2
               // and checkRetryLimit throws ConnectionException(-1) with the retry's cause.
               attempt++;
               checkRetryLimit(attempt, re);
            } catch (ConnectionException ce)
            {
               if (metricsEnabled)
               {
                  String error = String.format("%s%d_%s_%s",
                     "CLIENT_WPTE_ERROR_CODE_", ce.type, serviceName,
                     this.channelId);
                  String message = ce.getMessage();
                  if (!TextUtils.isEmpty(message)
                     && message.contains("SocketTimeoutException"))
                  {
                     // A message mentioning SocketTimeoutException is counted under code 1007
                     // instead of the exception's own type.
                     int timeoutCode = 1007;
                     error = String.format("%s%d_%s_%s",
                        "CLIENT_WPTE_ERROR_CODE_", timeoutCode, serviceName,
                        this.channelId);
                  }
                  Log.metric(error, MetricType.COUNTER, 1.0);
               }
               Log.warning("Connection",
                  "Exception in connection. Exception code :" + ce.type
                     + " :" + ConnectionException.class.toString() + " :"
                     + ce.getMessage(), null);

               // Exclude the channel when the error can be recovered through
               // fail-over
               boolean allowRetry =
                  TextUtils.isEmpty(channelId)
                     && (ce.type == 2 || ce.type == 1012);
               // Fail-over needs no caller-fixed channel, a type of 2 (unreachable) or 1012 (no
               // server), and a known current channel; anything else ends the loop.
               if (allowRetry && this.channelId != null)
               {
                  Log.info("Connection", "Excluded transport :"
                     + this.channelId, null);
                  if (metricsEnabled)
                  {
                     Log.metric(String.format("%s%s_%s",
                        "CONNECTION_FAIL_OVER_", serviceName, this.channelId),
                        MetricType.COUNTER, 1.0);
                  }
                  // Excluding by name keeps createTransport from picking this channel again when
                  // it searches the destination's routes.
                  excluded.add(this.channelId);
                  failedOver = true;
               } else
               {
                  // Rethrown into the outer catch, which closes the connection before the error
                  // leaves the loop.
                  throw ce;
               }
            }
         } catch (Throwable t)
         {
            // Any exception leaving the loop closes the transport and clears the client, so a
            // failed connect leaves no transport open.
            close();
            throw t;
         }

         // the failed attempt may have left a transport open
         close();

         // a fail-over restarts the attempt count for the next channel
         if (failedOver)
         {
            // A reset lets the next channel have its own two attempts, while a plain retry keeps
            // counting on the same channel.
            attempt = 0;
         }
      }
   }

   /**
    * Initialize common state.
    * 
    * @param device
    *           The device that the connection is made to.
    * @param description
    *           The service that the connection is to provide.
    * @param factory
    *           Factory that creates the client.
    * @param channels
    *           Channel ids to try for the connection, or null.
    */
   public final void initialize(Device device, ServiceDescription description,
      ClientFactory factory, ArrayList channels)
   {

      // Clears client and transport without closing them, so calling this on a connected instance
      // drops the old transport unclosed.
      this.client = null;
      this.transport = null;

      this.clientFactory = factory;
      // A local device is stored as null, which later code reads as connect locally.
      this.device =
         device == null || DiscoveryUtils.isLocalDevice(device) ? null
            : device;
      this.description = description;
      this.channels =
         (channels != null && !channels.isEmpty()) ? new ArrayList(channels)
            : null;

      // Classic services take their name from the channel registry; the name becomes part of every
      // metric key.
      this.serviceName =
         DiscoveryUtils.isClassicService(description) ? ChannelRegistry
            .getInstance().getServiceName() : description.name;
      // Readies logging before any metric or log call made by connect.
      Log.ensureReady();
   }

   /**
    * Create the transport for the device, service and channel given in the
    * connection parameters, and remember the channel that was used.
    * 
    * @param protocol
    *           A string specifying which protocol to use.
    * @param timeout
    *           The timeout setting used for transport.
    * @param excluded
    *           Channels that failed to connect
    * @return the transport, or null if none could be created.
    */
   @SuppressWarnings({ "unchecked", "rawtypes" })
   public final Transport createTransport(ConnectionParams connParams,
      String protocol, int timeout, HashSet excluded)
      throws ProtocolException
   {
      // connParams comes from buildConnectionParams, where config is null for classic services, so
      // options below is null in that case.
      Device transportDevice = connParams.device;
      ServiceDescription transportDescription =
         connParams.description;
      String transportChannel = connParams.channel;
      ConnectionConfig options = connParams.config;

      // Filled either from the registrar lookup or from local defaults; its destinationDevice
      // decides below whether the path is local or remote.
      ConnectionInfo connectionInfo;
      // A remote device needs one more round trip to the registrar to get
      // the connection info; a null or local device uses the local device.
      if (transportDevice != null
         && !DiscoveryUtils.isLocalDevice(transportDevice))
      {
         // Only the registrar connection itself is closed in finally; the info it returned stays
         // in use.
         Connection registrar = null;
         try
         {
            registrar = DiscoveryUtils.getRegistrarConnection();
            Object registrarClient;
            // Connects under the registrar's own lock, because other callers may share the same
            // registrar connection.
            synchronized (registrar)
            {
               registrarClient = registrar.connect();
            }
            // The registrar client is cast to DeviceStore, so the registrar's client factory must
            // produce that type.
            connectionInfo =
               ((DeviceStore) registrarClient)
                  .findGroup(transportDevice.uuid);
         } catch (ProtocolException re)
         {
            Log
               .error(
                  "TTransportManager",
                  "Exception when trying to get ConnectionInfo from Registrar. Using the default device passed in. Exception :"
                     + re.getMessage(), null);
            // A failed lookup is not fatal: it falls back to the local device as source and the
            // caller's device as destination.
            connectionInfo = new ConnectionInfo();
            connectionInfo.sourceDevice = DiscoveryUtils.getLocalDevice();
            connectionInfo.destinationDevice = transportDevice;
         }
         finally
         {
            if (registrar != null)
            {
               registrar.close();
            }
         }

         // For example, with channel "x" given, the registrar's device is used only if it has
         // routes and one of them is under "x"; otherwise the caller's device is kept.
         Device recvDevice = connectionInfo.destinationDevice;

         // use the registrar's device when it has routes for the channel
         if (recvDevice != null
            && recvDevice.routeCount() != 0
            && (TextUtils.isEmpty(transportChannel) || recvDevice.routes
               .containsKey(transportChannel)))
         {
            transportDevice = recvDevice;
         } else
         {
            connectionInfo.destinationDevice = transportDevice;
         }

         // a route given in the configuration overrides the device's route
         if (options != null)
         {
            // The route is stored under transportChannel in the destination device's route map, so
            // the remote lookup below finds it.
            Route route = options.route;
            if (route != null)
            {
               connectionInfo.destinationDevice.routes.put(transportChannel,
                  route);
            }
         }
      } else
      {
         // Null or local device: source and destination are both the local device, so the local
         // branch below is taken.
         connectionInfo = new ConnectionInfo();
         connectionInfo.destinationDevice =
            connectionInfo.sourceDevice = DiscoveryUtils.getLocalDevice();
      }

      // Bridge handling needs both the BIT_2 access flag and BRIDGE security; either alone follows
      // the normal path.
      boolean isBridgeService =
         Flags.isSet(transportDescription.accessFlags,
            AccessFlag.BIT_2)
            && Flags.isSet(transportDescription.securityLevel,
               SecurityMode.BRIDGE);
      boolean useLocalRegard = false;

      v_2 rc;

      // Bridge services get their transport wrapped in a BridgeTransport.
      if (isBridgeService)
      {
         Log
            .debug(
               "TTransportManager",
               String.format("Get transport for bridge service %s",
                  transportDescription.name), null);

         // Bridge lookup passes no channel, so TransportLookup picks one, still honouring the
         // excluded set.
         v_2 bridged =
            TransportLookup.findTransport(transportDescription, null,
               timeout, excluded);
         // With no bridged transport found, a null transport is returned, which doConnect turns
         // into ConnectionException(1).
         if (bridged != null)
         {
            Transport clientTransport = (Transport) bridged.k;
            BridgeTransport bridge =
               new BridgeTransport(clientTransport, transportDevice, false);
            rc = new v_2((String) bridged.n, bridge);
         } else
         {
            rc = new v_2((String) null, (Transport) null);
         }
      } else
      {
         v_2 channelTransport;
         String associatedFactoryChannel = null;

         // With config, its connectTimeout replaces the timeout argument for the connect phase
         // only; the socket timeout still uses timeout.
         int connectTimeout =
            options == null ? timeout : options.connectTimeout;

         Device destination = connectionInfo.destinationDevice;

         // Are we trying to connect within the local / same device?
         if (destination == null
            || DiscoveryUtils.isLocalDevice(destination))
         {
            Log
               .debug(
                  "TTransportManager",
                  String.format(
                     "Get transport for local device %s",
                     transportDescription.name), null);

            // Local lookup is delegated entirely to TransportLookup, which also gets the excluded
            // set.
            channelTransport =
               TransportLookup.findTransport(transportDescription,
                  transportChannel, timeout, excluded);
         }
         else
         // Otherwise we are trying to connect outside of the local device.
         {
            Log
               .debug(
                  "TTransportManager",
                  String.format(
                     "Get transport for remote device %s",
                     android.support.v4.media.e_2.n(new StringBuilder(),
                        transportDescription.name, "; channel:",
                        transportChannel)), null);

            // LOCAL_REGARD decides below whether the channel builds the connection with
            // createConnection or openConnection.
            useLocalRegard =
               Flags.isSet(
                  transportDescription.flags,
                  ServiceFlags.LOCAL_REGARD);

            // Getting external transport for a device. Two cases :
            // 1. We have a channelId that matches a route of the remote
            // device.
            // 2. If not, we look for a connected channel that has a route
            // on the remote device.
            if (destination != null
               && destination.routeCount() != 0)
            {
               ExtendedChannel assocChannel;
               // A caller-named channel is used only if the destination has a route for it; no
               // other channel is tried in that case.
               if (!TextUtils.isEmpty(transportChannel))
               {
                  if (!TextUtils.isEmpty(transportChannel))
                  {
                     boolean routed = false;
                     if (destination.routeCount() != 0
                        && destination.routes.containsKey(transportChannel))
                     {
                        routed = true;
                     }

                     if (routed)
                     {
                        Log.debug("TTransportManager",
                           "Getting external transport for channel:"
                              + transportChannel, null);
                        // The registry may hold no factory for the name, in which case
                        // assocChannel stays null and the error below is logged.
                        assocChannel =
                           ChannelRegistry
                              .getInstance().getChannelFactory(
                                 transportChannel);
                     } else
                     {
                        assocChannel = null;
                     }
                  } else
                  {
                     assocChannel = null;
                  }
               } else
               {
                  // Without a named channel, every route channel that is available, not excluded
                  // and routed is collected in a TreeSet.
                  TreeSet chList = new TreeSet();

                  if (destination.routeCount() != 0)
                  {
                     for (String channelId : (Set<String>) destination.routes
                        .keySet())
                     {
                        ExtendedChannel remoteChannel =
                           ChannelRegistry.getInstance()
                              .getChannelFactory(channelId);

                        Log
                           .debug(
                              "TTransportManager",
                              android.support.v4.media.e_2
                                 .s("Getting external transport for channel:",
                                    channelId, ": Channel connected? :")
                                 .append(remoteChannel == null ? false
                                    : remoteChannel.isAvailable())
                                 .append(": ext channel :")
                                 .append(remoteChannel).toString(), null);
                        // Excluded channels are skipped here, which is how the retry loop's
                        // fail-over moves to another channel.
                        if (remoteChannel != null
                           && remoteChannel.isAvailable()
                           && !excluded
                              .contains(remoteChannel.getName())
                           && destination.routes
                              .get(remoteChannel.getName()) != null)
                        {
                           chList.add(remoteChannel);
                        }

                     }
                  }

                  Iterator iterator = chList.iterator();
                  // Takes the first element in the TreeSet's ordering, so the choice is
                  // deterministic among equal candidates rather than following route-map order.
                  assocChannel =
                     iterator.hasNext() ? (ExtendedChannel) iterator.next() : null;
               }

               if (assocChannel == null)
               {
                  Log
                     .error(
                        "TTransportManager",
                        "Unable to get external transport, channel factory is null, channel="
                           + transportChannel, null);
                  channelTransport = null;
               } else
               {
                  Route destRoute =
                     (Route) destination.routes
                        .get(assocChannel.getName());

                  // The route is looked up again by the chosen channel's name, so a registered
                  // channel without a route entry ends here.
                  if (destRoute != null)
                  {
                     HostSpec hostSpec = new HostSpec();
                     hostSpec.host = destRoute;
                     // Negative timeouts are clamped to 0; a timeout of -5 becomes 0 in the host
                     // spec.
                     hostSpec.timeoutMs = timeout < 0 ? 0 : timeout;
                     hostSpec.connectTimeout =
                        connectTimeout < 0 ? 0 : connectTimeout;

                     Transport remoteTransport;
                     // Each branch gets its own copy of the host spec built by the HostSpec copy
                     // constructor.
                     if (useLocalRegard)
                     {
                        remoteTransport =
                           assocChannel.createConnection(new HostSpec(
                              hostSpec));
                     } else
                     {
                        remoteTransport =
                           assocChannel
                              .openConnection(new HostSpec(hostSpec));
                     }
                     channelTransport =
                        new v_2(assocChannel.getName(), remoteTransport);
                  } else
                  {
                     Log
                        .error(
                           "TTransportManager",
                           "Unable to get external transport, route info null, channel="
                              + transportChannel, null);
                     channelTransport = null;
                  }
               }

            } else
            {
               Log
                  .error(
                     "TTransportManager",
                     "Unable to get external transport, device or routes is null, channel="
                        + transportChannel, null);
               channelTransport = null;
            }

            // Searching for a data channel runs only when a transport was found and the config has
            // dataChannel set to TRUE.
            if (channelTransport != null && options != null && Boolean.TRUE
               .equals(options.dataChannel))
            {
               // map the requested data channel options
               Map<ChannelOption, Boolean> chOptions =
                  new HashMap<ChannelOption, Boolean>();
               // dataChannel is already known to be TRUE here, so this entry is always added.
               if (options.dataChannel != null)
               {
                  chOptions
                     .put(
                        ChannelOption.DATA_CHANNEL,
                        options.dataChannel.booleanValue());
               }
               if (options.dataChannelReliability != null)
               {
                  chOptions.put(
                     ChannelOption.DATA_CHANNEL_RELIABILITY,
                     options.dataChannelReliability.booleanValue());
               }

               // Candidate channels are gathered in a TreeSet so the first one taken later follows
               // the set's ordering.
               TreeSet chList = new TreeSet();
               for (Object oChannel : ChannelRegistry.getInstance().channelFactories
                  .values())
               {
                  Channel cFactory = (Channel) oChannel;
                  Log.info(
                     "TTransportManager",
                     "Looking at channel :"
                        + (cFactory != null ? cFactory.getName()
                           : "No id"), null);

                  if (cFactory != null && cFactory.getAttributes() != null)
                  {
                     ChannelAttributes chAttr =
                        cFactory.getAttributes();

                     // every requested option must be present and
                     // satisfied by the channel's attributes
                     boolean match = false;
                     // With no requested options, match stays false and no channel qualifies.
                     if (chOptions.size() != 0)
                     {
                        match = true;
                        for (Map.Entry<ChannelOption, Boolean> entry : chOptions
                           .entrySet())
                        {
                           // A channel lacking any requested attribute is rejected at once.
                           Object value = chAttr.attributes.get(entry.getKey());
                           if (value == null)
                           {
                              match = false;
                              break;
                           }

                           Object expected = entry.getValue();
                           int ordinal = entry.getKey().ordinal();
                           boolean optionMatches;
                           // Options are compared by enum ordinal: ordinal 0 as an integer at
                           // least the requested value, ordinals 1 and 2 as equal booleans.
                           if (ordinal == 0)
                           {
                              optionMatches =
                                 value instanceof Integer
                                    && ((Integer) value).intValue() >= ((Integer) expected)
                                       .intValue();
                           } else if (ordinal == 1 || ordinal == 2)
                           {
                              optionMatches =
                                 value instanceof Boolean
                                    && ((Boolean) value).booleanValue() == ((Boolean) expected)
                                       .booleanValue();
                           } else
                           {
                              // Any option with ordinal above 2 is accepted whatever its value.
                              optionMatches = true;
                           }

                           if (!optionMatches)
                           {
                              match = false;
                              break;
                           }
                        }
                     }

                     if (match)
                     {
                        chList.add(cFactory);
                     }
                  }
               }
               Log.debug("TTransportManager",
                  "Associated channels size=" + chList.size(), null);

               // take the first element
               Channel assocFactory =
                  chList.size() > 0 ? (Channel) chList
                     .iterator().next() : null;

               Log.debug(
                  "TTransportManager",
                  "AssociatedFactory obtained :"
                     + assocFactory, null);
               // The matching channel's name is passed to HttpTransport below; it stays null when
               // nothing matched or on the local path.
               associatedFactoryChannel =
                  assocFactory != null ? assocFactory.getName() : null;

               Log
                  .debug(
                     "TTransportManager",
                     "Associated Id obtained :"
                        + associatedFactoryChannel, null);
            }
         }

         // No transport found: the requested channel is still recorded, and the null transport
         // makes doConnect throw ConnectionException(1).
         if (channelTransport == null)
         {
            rc = new v_2(transportChannel, null);
         } else
         {
            // The factory is looked up by the name returned with the transport, which may differ
            // from the channel requested.
            ExtendedChannel externalFactory =
               ChannelRegistry.getInstance().getChannelFactory(
                  (String) channelTransport.n);
            Device sourceDevice = connectionInfo.sourceDevice;
            // A remote device path is given only when the source device has a route on the same
            // channel; otherwise HttpTransport gets null.
            String remoteDevicePath =
               externalFactory != null && sourceDevice != null
                  && sourceDevice.routeCount() > 0
                  && sourceDevice.routes.containsKey((String) channelTransport.n)
                  ? externalFactory.describeHost((Route) sourceDevice.routes
                     .get((String) channelTransport.n)) : null;
            Transport clientTransport = (Transport) channelTransport.k;
            // DelegatingStream and CacheTransport transports are used unwrapped. Every other
            // transport is wrapped in an HttpTransport that carries the protocol, both devices and
            // their details.
            if (!((clientTransport instanceof DelegatingStream) || (clientTransport instanceof CacheTransport)))
            {
               // Reached only with LOCAL_REGARD services when a key provider is registered.
               if (ChannelRegistry.getInstance()
                  .hasProvider(IOctopusKeyProvider.class) && useLocalRegard)
               {
                  // this path always ends in a NullPointerException
                  Checks.notNull(ChannelRegistry.getInstance().getProvider(
                     IOctopusKeyProvider.class));
                  String accountHint = sourceDevice.accountHint;
                  DiscoveryUtils.getDevicePath(sourceDevice);
                  throw null;
               }

               // The protocol argument travels in the transport; doConnect reads the transport's
               // protocol token to choose how to frame requests.
               HttpTransport httpTransport =
                  new HttpTransport(
                     clientTransport,
                     associatedFactoryChannel,
                     transportDescription,
                     sourceDevice,
                     destination,
                     true,
                     (String) channelTransport.n,
                     protocol, false,
                     connectionInfo.sourceDetails,
                     connectionInfo.destinationDetails,
                     remoteDevicePath,
                     sourceDevice.accountHint,
                     DiscoveryUtils
                        .getDevicePath(sourceDevice));
               // Marking is opt-in: only an explicit TRUE in the config sets the flag.
               if (options != null
                  && Boolean.TRUE.equals(options.markTransport))
               {
                  httpTransport.marked = true;
               }
               clientTransport = httpTransport;
            }

            rc = new v_2((String) channelTransport.n, clientTransport);
         }
      }

      // Set on every return path, including a null transport, so metrics and fail-over report the
      // channel tried.
      this.channelId = (String) rc.n;

      return (Transport) rc.k;
   }

   /**
    * Classic services ignore the caller's config, so route overrides, connect timeouts, data
    * channel and marking do not apply to them.
    */
   public final synchronized ConnectionParams buildConnectionParams(
      String channel, ConnectionConfig config)
   {
      ConnectionConfig appliedConfig = null;

      boolean isClassicService =
         DiscoveryUtils.isClassicService(this.description);

      if (!isClassicService)
      {
         appliedConfig = config;
      }

      return new ConnectionParams(this.device, this.description, channel,
         appliedConfig);
   }

   /**
    * Initialize the client with the appropriate transport.
    * 
    * @param timeout
    *           The timeout setting used for transport
    * 
    * @param excluded
    *           Channels that should not be selected for the transport
    * 
    * @return the connected client.
    * @throws RetryException
    *            when the failure may be recovered by connecting again.
    */
   @SuppressWarnings("unchecked")
   public final Object doConnect(String channelId, String protocol,
      int timeout, ConnectionConfig config, HashSet excluded)
      throws ConnectionException, RetryException
   {
      // Synchronized on this again so a direct call still holds the same lock as connect.
      synchronized (this)
      {
         Log.debug("Connection", "doConnectOnce, device="
            + DiscoveryUtils.describe(device) + ", service=" + description
            + ", protocol=" + protocol + ", channel=" + channelId
            + "; excluded=" + excluded, null);

         try
         {
            ConnectionParams connParams =
               buildConnectionParams(channelId, config);

            // -1 means no load-balancer timeout, whether config is null or simply left it at -1.
            int loadBalancerTimeout =
               config != null ? config.loadBalancerTimeout
                  : -1;

            // creating the new transport also updates channelId
            transport =
               createTransport(connParams, protocol, timeout, excluded);
            // The null-transport case is thrown inside the try, so translateError sees type 1 and
            // rethrows it as "no route", which does not fail over.
            if (transport == null)
            {
               throw new ConnectionException(1);
            }

            // Only HttpTransport carries a load-balancer timeout; other transports ignore the
            // setting.
            if (loadBalancerTimeout != -1
               && transport instanceof HttpTransport)
            {
               ((HttpTransport) transport).loadBalancerTimeout =
                  loadBalancerTimeout;
            }
            // For a cache transport the client comes from the shared registry and the transport is
            // not opened; otherwise this returns the client field.
            client = getCachedClient();

            // The setup timer is started only for a fresh client and is stopped or removed on
            // every outcome below.
            if (client == null)
            {
               if (metricsEnabled)
               {
                  Log.metric(String.format("%s%s_%s",
                     "CONNECTION_SETUP_TIME_", serviceName, this.channelId),
                     MetricType.START_TIMER, 0.0);
               }

               // The transport must be open before protocols are built on it.
               transport.open();
               if (transport instanceof HttpTransport)
               {
                  HttpTransport httpTransport =
                     (HttpTransport) transport;
                  // An existing input protocol is reused; only a missing one is created.
                  if (httpTransport.inputProtocol == null)
                  {
                     // A null token or "bp" means BinaryProtocol; any other token goes to
                     // DiscoveryUtils.createProtocol.
                     String token =
                        httpTransport.protocolToken;
                     // any token other than "bp" selects its own protocol
                     if (token != null && !"bp".equals(token))
                     {
                        httpTransport.inputProtocol =
                           DiscoveryUtils.createProtocol(
                              httpTransport.protocolToken, httpTransport);
                     } else
                     {
                        httpTransport.inputProtocol =
                           new BinaryProtocol(
                              httpTransport);
                     }
                  }
                  // The client always reads and writes through the input protocol.
                  client =
                     clientFactory
                        .getClient(httpTransport.inputProtocol);
                  Protocol sendProtocol =
                     null;
                  Transport sendTransport =
                     httpTransport.outputTransport;
                  // A separate send protocol is built only when the transport has an output
                  // transport, using the same token rule.
                  if (sendTransport != null)
                  {
                     String token =
                        httpTransport.protocolToken;
                     if (token != null && !"bp".equals(token))
                     {
                        sendProtocol =
                           DiscoveryUtils.createProtocol(
                              httpTransport.protocolToken, sendTransport);
                     } else
                     {
                        sendProtocol =
                           new BinaryProtocol(
                              sendTransport);
                     }
                  }
                  if (sendProtocol != null)
                  {
                     clientFactory
                        .getClient(sendProtocol);
                  }
               } else
               {
                  // Non-HTTP transports always get BinaryProtocol, whatever protocol was asked
                  // for.
                  Protocol frameTransport =
                     new BinaryProtocol(
                        transport);
                  client =
                     clientFactory
                        .getClient(frameTransport);
               }

               if (metricsEnabled)
               {
                  Log.metric(String.format("%s%s_%s",
                     "CONNECTION_SETUP_TIME_", serviceName, this.channelId),
                     MetricType.STOP_TIMER, 0.0);
               }
            }
         } catch (Exception e)
         {
            Log.debug("Connection",
               "Exception in connection:" + e.getMessage(), e);
            // Removing the timer discards the partly measured setup time instead of recording it.
            if (metricsEnabled)
            {
               Log.metric(String.format("%s%s_%s",
                  "CONNECTION_SETUP_TIME_", serviceName, this.channelId),
                  MetricType.REMOVE_TIMER, 0.0);
            }
            // Throws for errors it recognises; if it returns, the HTTP response code is tried
            // next.
            translateError(e);
            // Throws for HTTP transports with a response or a failed read; for other transports it
            // returns and the generic error below is used.
            handleResponseError(transport, protocol, e);
            // Fallback type -1 is neither 2 nor 1012, so the retry loop does not fail over on
            // unknown errors.
            throw new ConnectionException(-1,
               "Unknown error: " + e.getClass().toString() + ":"
                  + e.getMessage());
         }

         // A cache transport with no registered client reaches this point with a null client.
         if (client == null)
         {
            throw new ConnectionException(-1,
               "Connection client is null");
         }

         return client;
      }
   }

   /**
    * Reads the static registry only for CacheTransport; for any other transport it changes nothing
    * and returns the current client field.
    */
   public final Object getCachedClient()
   {
      if (transport instanceof CacheTransport)
      {
         Log.debug("Connection",
            "Returning a cache transport for " + description.name, null);
         // Clients are shared across connections through a static map keyed by the transport's
         // address.
         client = CacheTransport.registry.get(((CacheTransport) transport).address);

         // The warning and metric report the miss, but the null client is still returned to the
         // caller.
         if (client == null)
         {
            Log
               .warning(
                  "Connection",
                  "Unable to get client for TWpObjectCacheTransport: "
                     + ((CacheTransport) transport).address, null);

            if (metricsEnabled)
            {
               Log
                  .metric(
                     String
                        .format(
                           "%s%s_%s",
                           "CLIENT_TWPOCTRANSPORT_ERROR_",
                           serviceName, channelId), MetricType.COUNTER,
                     1.0);
            }
         }
      }

      return client;
   }

   /**
    * Maps a setup failure to a typed ConnectionException by checks in a fixed order: type 1,
    * unreachable codes, then ProtocolWriteException by device kind; it returns normally when none
    * apply.
    */
   public final void translateError(Exception e) throws ConnectionException
   {
      // Type 1 comes from doConnect when createTransport found no transport.
      boolean noRoute =
         e instanceof ConnectionException
            && ((ConnectionException) e).type == 1;

      if (noRoute)
      {
         Log.warning("Connection",
            "No route to service :" + description + ": on device :"
               + DiscoveryUtils.deviceName(device), null);
         throw new ConnectionException(1, e);
      }

      boolean couldNotReach = false;
      // The unreachable check is plain substring matching; a message such as "connect failed:
      // ECONNREFUSED" matches the third code.
      String msg = e.getMessage();
      if (msg != null)
      {
         for (String errorCode : UNREACHABLE_ERROR_CODES)
         {
            if (msg.contains(errorCode))
            {
               Log.warning("Connection",
                  "Could not reach service." + description + "On device :"
                     + DiscoveryUtils.deviceName(device) + ". Error code :"
                     + errorCode, null);
               Log.debug("Connection", "Message :".concat(msg), null);

               if (metricsEnabled)
               {
                  Log
                     .metric(
                        String
                           .format(
                              "%s%s_%s_%s",
                              "CLIENT_WPTE_ERROR_CODE_",
                              errorCode, serviceName, channelId), MetricType.COUNTER,
                        1.0);
               }

               couldNotReach = true;
               break;
            }
         }
      }

      if (couldNotReach)
      {
         Log.debug("Connection", "Return ERROR_DEVICE_UNREACHABLE", null);
         // Type 2 is one of the two types the retry loop accepts for fail-over.
         throw new ConnectionException(2, e);
      }

      boolean noServer = false;
      // For a local target, every ProtocolWriteException is converted here and never reaches
      // handleResponseError.
      if ((device == null || DiscoveryUtils
         .isLocalDevice(device))
         && e instanceof ProtocolWriteException)
      {
         String msgE = e.getMessage();
         boolean alternateServer = false;

         // Only a classic service on the local device with "Connection refused" in the message
         // gets 1006; every other local write failure gets 1011.
         if (DiscoveryUtils.isClassicService(description)
            && (device == null || DiscoveryUtils
               .isLocalDevice(device))
            && msgE != null && msgE.contains("Connection refused"))
         {
            alternateServer = true;
         }

         if (alternateServer)
         {
            throw new ConnectionException(1006, e);
         } else
         {
            throw new ConnectionException(1011, e);
         }

      } else if (!(device == null || DiscoveryUtils
         .isLocalDevice(device))
         && e instanceof ProtocolWriteException)
      {

         // For a remote target only write-exception types 1 and 3 map to 1012; other types fall
         // through to handleResponseError.
         int expType = ((ProtocolWriteException) e).type;
         noServer = (expType == 1 || expType == 3);

         if (noServer)
         {
            throw new ConnectionException(1012, e);
         }
      }
   }

   /**
    * Logs the attempt, then lets the caller retry while attempt is 0 or 1; at 2 or more it throws.
    */
   public final void checkRetryLimit(int attempt, RetryException re)
      throws ConnectionException
   {
      Log
         .debug(
            "Connection",
            android.support.v4.media.e_2
               .p("Attempts per channel :", attempt, ": channel :")
               .append(channelId).append(": should Retry :true").toString(),
            null);

      if (attempt < 2)
      {
         return;
      }

      Exception cause = re.exception;

      // Type -1 does not match the fail-over types, so hitting the limit ends the whole connect.
      throw new ConnectionException(-1, cause);
   }

   /**
    * Turns an HTTP response code into a RetryException, which makes connect try the same channel
    * again, or a ConnectionException, which ends it; for non-HTTP transports it does nothing.
    */
   public final void handleResponseError(Transport transport,
      String protocol, Exception e) throws ConnectionException, RetryException
   {
      if (transport instanceof HttpTransport)
      {
         HttpTransport httpTransport = (HttpTransport) transport;
         // Stays -1 when the response cannot be read, which selects the fallback branch below.
         int responseCode = -1;
         try
         {
            httpTransport.readResponse();
            responseCode = httpTransport.responseCode;
            Log.debug("Connection",
               "Error code obtained from response :" + responseCode, null);
         } catch (ProtocolWriteException wte)
         {
            Log.warning("Connection",
               "ErrorType: " + wte.type + " " + wte, null);
         }

         if (responseCode == -1)
         {
            Log
               .error(
                  "Connection",
                  "Could not get response code for connection failure to :"
                     + description + ": on device :"
                     + DiscoveryUtils.deviceName(device), null);
         }

         if (responseCode == -1)
         {
            // Without a response code, an original ConnectionException with a non-zero type keeps
            // its type; anything else becomes type -1.
            if (e instanceof ConnectionException)
            {
               ConnectionException ttpe = (ConnectionException) e;
               if (ttpe.type != 0)
               {
                  throw ttpe;
               }
            }

            throw new ConnectionException(-1, e);
         }

         // The mapped exception is what is thrown, either directly or inside the RetryException.
         ConnectionException returnException =
            HttpTransport.exceptionForResponse(responseCode);
         // Retry is the default; each case below clears it when the failure cannot be helped by
         // another attempt.
         boolean performRetry = true;
         // Locks this because the 501 case changes the protocol field used by the next attempt.
         synchronized (this)
         {
            switch (responseCode)
            {
               case 401:
                  Log
                     .info("Connection",
                        "Unable to authenticate with other device, clearing tokens and retrying (once).",
                        null);

                  // A null device is the local device, so a 401 from it is not retried.
                  if (device != null)
                  {
                     if (ChannelRegistry.getInstance().hasProvider(
                        IOctopusKeyProvider.class))
                     {
                        // this path always ends in a NullPointerException
                        Checks.notNull(ChannelRegistry.getInstance()
                           .getProvider(IOctopusKeyProvider.class));
                        throw null;
                     }
                  } else
                  {
                     // we only retry if it's an endpoint we know about
                     performRetry = false;
                  }

                  break;

               case 501:
                  Map<String, String> respHeaders =
                     httpTransport.responseHeaders;
                  String supportedHeaders =
                     respHeaders == null ? null : respHeaders
                        .get(HttpTransport.AVAILABLE_PROTOCOLS_HEADER);
                  Log.info("Connection",
                     "supported headers :" + supportedHeaders, null);
                  String newProtocol = null;

                  if (!TextUtils.isEmpty(supportedHeaders))
                  {
                     // The header is a comma-separated list; entries are trimmed and the first
                     // supported one that differs from the current protocol is chosen.
                     String[] tokens = supportedHeaders.split(",");
                     for (String attributeName : tokens)
                     {
                        attributeName = attributeName.trim();
                        if (DiscoveryUtils
                           .isSupportedProtocol(attributeName))
                        {
                           // Skipping the current protocol keeps the retry from asking again for
                           // the protocol that was just refused.
                           if (!attributeName.equals(this.protocol))
                           {
                              newProtocol = attributeName;
                              break;
                           }
                        }
                     }
                  }

                  if (!TextUtils.isEmpty(newProtocol))
                  {
                     Log.info("Connection",
                        "Specified protocol " + protocol
                           + " is not supported, attempting connection again with new protocol: "
                           + newProtocol, null);
                     // Stored in the field, which connect passes to doConnect on the next pass of
                     // its loop.
                     this.protocol = newProtocol;
                  } else
                  {
                     // With no other supported protocol offered, retrying would fail the same way,
                     // so the mapped error is thrown.
                     performRetry = false;
                  }
                  break;

               default:
                  // A 505 from a known remote device is retried only when DeviceValidator accepts
                  // the device for the current channel.
                  if (responseCode == 505 && device != null)
                  {
                     Log
                        .info(
                           "Connection",
                           "Service requires symmetric discovery but the local device is unknown on destination device",
                           null);

                     if (!DeviceValidator.validate(
                        device, channelId))
                     {
                        performRetry = false;
                     }
                  } else
                  {
                     performRetry = false;
                  }
                  Log.debug("Connection",
                     "Error code is not recognized, code=" + responseCode,
                     null);
                  break;
            }

            Log.debug("Connection",
               "Error code obtained from response=" + responseCode
                  + ", performRetry=" + performRetry, null);
            // The retry still counts toward the limit; the connect loop increments its attempt
            // count for each RetryException.
            if (performRetry)
            {
               throw new RetryException(returnException);
            }

            throw returnException;
         }

      }

   }
}
