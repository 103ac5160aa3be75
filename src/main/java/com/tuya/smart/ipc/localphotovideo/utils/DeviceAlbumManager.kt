package com.tuya.smart.ipc.localphotovideo.utils
