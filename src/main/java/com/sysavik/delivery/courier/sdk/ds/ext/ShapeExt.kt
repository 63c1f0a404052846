package com.sysavik.delivery.courier.sdk.ds.ext
