// Moved out of the build: ScreenCallbacks branches 1, 5, 6 and else copy Facebook SDK and HTTP client internals.
            1 -> {
                // target must be the list and p2 a nullable Int position. Both go into a d_2 task
                // of kind 26, which runs on the executor returned by com.facebook.q_2.c().
                val list = target as List<*>
                val position = p2 as Int?
                val task = androidx.browser.trusted.d_2(26, position, list)
                // Failures to schedule the task are ignored.
                try {
                    com.facebook.q_2.c().execute(task)
                } catch (e: Exception) {
                }
            }



            else -> {
                // Hands the item string and the root path list to the visitor's i.d.
                val item = p1 as String
                val rootPathList = p2 as List<*>
                val visitor = target as gl.d0_2
                visitor.i.d(
                    item,
                    rootPathList
                )

            }


            /**
             * Kind 5 copies one header onto the connection. addRequestProperty adds rather than
             * replaces, so a repeated key keeps every value.
             */
            5 -> {
                val key = p1
                val value = p2

                val connection = target as HttpURLConnection
                connection.addRequestProperty(key, value)

            }

            else -> {
                val name = p1
                val value = p2
                val headerList = gl.s_2.a
                with(target as hl.r_2) {
                    // Only the exact spellings "Content-Length" and "Expect" are skipped, so
                    // "content-length" still passes to a(name, value).
                    if (name != "Content-Length" && name != "Expect") {
                        a(name, value)
                    }
                }
            }
