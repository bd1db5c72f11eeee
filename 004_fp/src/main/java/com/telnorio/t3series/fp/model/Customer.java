/*
 * A named customer carrying a color, an int priority, an optional category and the work orders
 * added to it. Three constructors differ in how the priority arrives and whether a color is given;
 * the four-argument one leaves the color null. The NULL customer has an empty id and name, color
 * "0" and priority 0, and ignores addWorkOrder. getWorkOrders returns a read-only view of the
 * list, which changes only through addWorkOrder and the package-private removeWorkOrder.
 */
package com.telnorio.t3series.fp.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Customer extends NamedModel<Customer> {

    private static final long serialVersionUID = 6931415084146883049L;

    /**
     * Shared placeholder customer; its empty addWorkOrder means work orders attached to it are not
     * recorded.
     */
    public static final Customer NULL = new Customer("", "", "0", "", 0L) {

        private static final long serialVersionUID = -5838794334508409303L;

        @Override
        public void addWorkOrder(WorkOrder wo) {}
    };

    private final List<WorkOrder> workOrders = new ArrayList<>();
    private String color;
    private int priority;
    private String category;

    public Customer(String customerId, String customerName, String color, String description, Long priority) {
        super(customerId, customerName, description);

        this.color = color;
        // The Long priority is narrowed with intValue, so values outside the int range wrap:
        // 3000000000L becomes -1294967296. A null Long throws NullPointerException when unboxed.
        this.priority = priority.intValue();
    }

    public Customer(String customerId, String customerName, String color, String description, int priority) {
        super(customerId, customerName, description);

        this.color = color;
        this.priority = priority;
    }

    public Customer(String customerId, String customerName, String description, int priority) {
        super(customerId, customerName, description);
        this.priority = priority;
    }

    public List<WorkOrder> getWorkOrders() {
        return Collections.unmodifiableList(workOrders);
    }

    public String getColor() {
        return color;
    }

    public int getPriority() {
        return priority;
    }

    public void addWorkOrder(WorkOrder workOrder) {
        workOrders.add(workOrder);
    }

    /**
     * List.remove removes only the first equal element, so a work order added twice is still
     * listed once after one removal.
     */
    void removeWorkOrder(WorkOrder workOrder) {
        workOrders.remove(workOrder);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
