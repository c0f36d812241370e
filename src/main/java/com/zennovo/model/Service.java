/*
 * Serializable holder of a service's id, name, logo, description and BigDecimal price.
 */
package com.zennovo.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class Service implements Serializable {

    private static final long serialVersionUID = 110L;

    public long serviceId;
    public String serviceName;
    public String serviceLogo;
    public String serviceDesc;
    public BigDecimal servicePrice;

}
