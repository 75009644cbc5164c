package cielo.orders.aidl;

import cielo.orders.aidl.ParcelableOrder;
import cielo.orders.aidl.ParcelableResultOrders;

interface IRemoteOrderService {
    ParcelableOrder createDraftOrder(String reference);
    boolean update(in ParcelableOrder order);
    ParcelableOrder retrieveOrderById(String id);
    ParcelableOrder findOrder(long amount, String cieloCode, String authCode);
    ParcelableResultOrders retrieveOrders(int pageSize, int page);
    void refreshOrdersFromServer();
}
