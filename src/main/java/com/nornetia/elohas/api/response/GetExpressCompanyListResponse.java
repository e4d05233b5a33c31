/*
 * Data exposes three read-only parts, a modification marker and two company lists; any of them is
 * null if the response body omits it.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.ExpressCompany;
import com.nornetia.elohas.entity.RecomCompany;

import java.util.List;

/**
 * Response with the companies changed since the sent last_modify, and the recommended ones.
 */
public class GetExpressCompanyListResponse extends GenericBaseResponse<GetExpressCompanyListResponse.Data> {

    /**
     * No setters are declared, so the fields are filled by deserialization of the response body.
     */
    public static class Data {
        String lastModify;
        List<RecomCompany> recomCompanies;
        List<ExpressCompany> expressCompanies;

        public String getLastModify() {
            return lastModify;
        }

        public List<RecomCompany> getRecomCompanies() {
            return recomCompanies;
        }

        public List<ExpressCompany> getExpressCompanies() {
            return expressCompanies;
        }
    }
}
