/*
 * Fills a registry with server addresses in DIRECT communication mode. Each work call sends a
 * GetAddress request from the stored id to REGISTRY through a new client from the sync factory.
 * update then turns the reply's table rows into External registry entries, and replies of other
 * result types add nothing.
 */
package com.telnorio.t3series.platform.adaptor;

import com.telnorio.t3series.platform.SyncClientFactoryInterface;
import com.telnorio.t3series.platform.SyncClientInterface;
import com.telnorio.t3series.platform.message.MessageOperator;
import com.telnorio.t3series.platform.registry.Registry;
import com.telnorio.t3series.platform.registry.RegistryEntry;
import com.telnorio.t3series.platform.registry.RegistryEntryOperator;
import com.telnorio.t3series.platform.registry.RegistryWorker;
import com.telnorio.t3series.util.NumberUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Registry worker used in direct communication mode: fetches the server
 * addresses from the registry server and registers them locally.
 */
class RegistryUpdator extends RegistryWorker {
    private final Logger logger = LoggerFactory.getLogger(RegistryUpdator.class.getName());
    /**
     * Sender id captured at construction, so a later setId on the adaptor does not change it.
     */
    private final String id;
    private final SyncClientFactoryInterface syncClientFactory;

    public RegistryUpdator(Registry registry, String id, SyncClientFactoryInterface syncClientFactory) {
        super(registry);
        this.id = id;
        this.syncClientFactory = syncClientFactory;
    }

    @Override
    public void work(Map<String, Object> message) {
        // A new client is built per call, over the same registry this worker updates.
        SyncClientInterface client = syncClientFactory.create(registry);
        Map<String, Object> sendMessage = MessageOperator.makeMessage(MessageOperator.MessageType.request.toString(), id, "REGISTRY", "GetAddress", "", "");
        Map<String, Object> result = client.doService(sendMessage);
        update(result);
    }

    @SuppressWarnings("unchecked")
    private void update(Map<String,Object> message) {
        try {
            Map<String, Object> contents = (Map<String, Object>) MessageOperator.getContents(message);
            if (contents == null) {
                logger.warn("get address error: server information contents is missing");
                return;
            }
            Object resultType = contents.get("RESULT_TYPE");
            if ("RESULT_TYPE_ITC_1".equals(resultType)) {
                List<List<Object>> tableData = (List<List<Object>>) contents.get("TABLEDATA");
                if (tableData == null) {
                    logger.warn("get address error: server information table data is missing");
                    return;
                }
                for (List<Object> entry : tableData) {
                    // Bad rows are logged and skipped, so one malformed row does not stop the
                    // rest.
                    if (entry == null || entry.size() < 3) {
                        logger.warn("get address error : server information data is invalid {}", entry);
                    } else {
                        Object engineIdObj = entry.get(0);
                        Object hostObj = entry.get(1);
                        Object portObj = entry.get(2);
                        if (engineIdObj == null || hostObj == null || portObj == null || !NumberUtils.isNumberString(portObj.toString())) {
                            logger.warn("get address error: server information value is invalid {}={}:{}", engineIdObj, hostObj, portObj);
                        } else {
                            // A null result from RegistryEntryOperator.create throws
                            // NullPointerException, which is not caught here and leaves the
                            // remaining rows unregistered.
                            registry.register(Objects.requireNonNull(RegistryEntryOperator.create(
                                    RegistryEntry.EntryType.External.name(),
                                    engineIdObj.toString(),
                                    hostObj.toString(),
                                    portObj
                            )));
                        }
                    }
                }
            }
        } catch (ClassCastException e) {
            // Catches wrongly typed contents, table or row data; rows registered before the
            // failing cast stay in the registry.
            logger.warn("get address error: server information result type is invalid");
            logger.warn(ExceptionUtils.getStackTrace(e));
        }
    }
}
