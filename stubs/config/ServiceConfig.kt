// Stand-in for the cloud SDK's service configuration: the suppliers built from a ServiceHolder.
package config

import app.core.ServiceHolder
import scsp.ScspSuppliers

class ServiceConfig(holder: ServiceHolder) : ScspSuppliers(holder.authState, holder.deviceIds)
