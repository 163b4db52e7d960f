package apierror

import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.response.ResponseErrorConsumer

/**
 * The app's consumer of one service's API errors: network and authentication failures are
 * logged under that service's name.
 */
class ApiErrorHandler(serviceType: NetworkServiceType) : ResponseErrorConsumer(serviceType)
