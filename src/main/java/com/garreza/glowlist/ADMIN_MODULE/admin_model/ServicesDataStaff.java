package com.garreza.glowlist.ADMIN_MODULE.admin_model;

import com.garreza.glowlist.model_classes.Recycler.Model_Services;

/**
 * A service row of the admin services screen: the same record as Model_Services.
 */
public class ServicesDataStaff extends Model_Services {

    /**
     * Passes every argument straight to Model_Services in the same order. All are Strings, so a
     * swapped pair would still compile.
     */
    public ServicesDataStaff(String id, String bus_id, String category_id, String service_slug, String service_price, String service_discount, String business_approxtime, String title, String description) {
        super(id, bus_id, category_id, service_slug, service_price, service_discount, business_approxtime, title, description);
    }
}
