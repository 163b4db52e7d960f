package com.rennedex.works.feature.contact.api.data.response
