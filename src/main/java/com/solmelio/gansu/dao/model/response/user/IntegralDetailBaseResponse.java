/*
 * Points record answer, with the records in the inherited data element.
 */
package com.solmelio.gansu.dao.model.response.user;

import com.solmelio.gansu.common.base.CommonResponse;

public class IntegralDetailBaseResponse extends CommonResponse {}
