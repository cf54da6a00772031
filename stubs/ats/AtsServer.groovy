/*
 * Stand-in for the test service (ATS) that uploadTestApk talks to; the real service and its test
 * devices are not reachable here. Run: groovy stubs/ats/AtsServer.groovy <port> <reportDir>
 * It keeps posted test suites under task ids (an empty list gets status 400), answers "running" to a
 * task's first query and while reportDir is empty, then one entry per suite: the URL of
 * <reportDir>/<model>.xml when that JUnit report exists, else a 404 entry.
 */
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import groovy.json.JsonOutput
import groovy.json.JsonSlurper

int port = args[0] as int
File reportDir = new File(args[1])
Map<Integer, Map> tasks = [:].asSynchronized()

def server = HttpServer.create(new InetSocketAddress('localhost', port), 0)
String base = "http://localhost:${server.address.port}"

def reply = { HttpExchange exchange, int status, byte[] body, String type ->
    exchange.responseHeaders.set('Content-Type', type)
    exchange.sendResponseHeaders(status, body.length ?: -1)
    exchange.responseBody.withStream { it.write(body) }
}
def json = { HttpExchange exchange, int status, Map answer ->
    reply(exchange, status, JsonOutput.toJson(answer).bytes, 'application/json')
}

server.createContext('/task/junit') { HttpExchange exchange ->
    def suites = new JsonSlurper().parse(exchange.requestBody)['test-suite']
    if (!suites) {
        json(exchange, 400, [code: 400, msg: 'test-suite is empty, nothing to run'])
        return
    }
    int taskId = tasks.size() + 1
    tasks[taskId] = [suites: suites, queries: 0]
    json(exchange, 200, [code: 200, msg: "${suites.size()} suites queued".toString(), taskId: taskId])
}

server.createContext('/report/junit/query') { HttpExchange exchange ->
    def id = exchange.requestURI.query?.find(/(?:^|&)id=(\d+)/) { all, digits -> digits }
    def task = tasks[id as Integer]
    if (!task) {
        json(exchange, 404, [status: 404, message: "no task $id".toString()])
    } else if (task.queries++ == 0 || !reportDir.list()) {
        json(exchange, 200, [status: 1, message: 'running'])
    } else {
        json(exchange, 200, [status: 0, data: task.suites.collect { suite ->
            new File(reportDir, "${suite.model}.xml").file ?
                    [code: 200, report: "$base/report/${suite.model}.xml".toString()] :
                    [code: 404, msg: "no report for ${suite.model}".toString()]
        }])
    }
}

server.createContext('/report/') { HttpExchange exchange ->
    def report = new File(reportDir, exchange.requestURI.path - '/report/')
    if (report.file) {
        reply(exchange, 200, report.bytes, 'application/xml')
    } else {
        reply(exchange, 404, "no report ${report.name}".bytes, 'text/plain')
    }
}

server.start()
println "ATS stand-in on $base, reports from ${reportDir.absolutePath}"
server
